#!/usr/bin/env bash
# Stand-in for the Openfire XMPP server: builds it and starts it alone, on the JDK only.
# Usage: stubs/xmpp-server/run.sh [port]   (default 5222, the API stand-in's default xmppPort;
# another port: start the API stand-in with -Dapi.server.xmpp=127.0.0.1:PORT).
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
OUT=${TMPDIR:-/tmp}/xmpp-server-classes
mkdir -p "$OUT"
javac -nowarn -d "$OUT" $(find "$ROOT/stubs/xmpp-server" -name '*.java')
exec java -cp "$OUT" localserver.xmpp.XmppServer "${1:-5222}"
