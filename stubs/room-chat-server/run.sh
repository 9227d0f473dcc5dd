#!/usr/bin/env bash
# Stand-in for the room chat server: builds it and starts it alone, on the JDK only.
# Usage: stubs/room-chat-server/run.sh [port]   (default 5223, the API stand-in's default
# shall_serv_port; another port: start the API stand-in with -Dapi.server.roomchat=127.0.0.1:PORT).
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
OUT=${TMPDIR:-/tmp}/room-chat-server-classes
mkdir -p "$OUT"
javac -nowarn -d "$OUT" $(find "$ROOT/stubs/room-chat-server" -name '*.java')
exec java -cp "$OUT" localserver.roomchat.RoomChatServer "${1:-5223}"
