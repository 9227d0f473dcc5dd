#!/usr/bin/env bash
# Stand-in for the app's backend server: builds it and starts it alone, on the JDK only.
# Usage: stubs/api-server/run.sh [port]   (default 8080; then point ServerConfig.apiBaseUrl at
# http://127.0.0.1:PORT/inf and webBaseUrl at http://127.0.0.1:PORT, with buildEnv "dev").
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
OUT=${TMPDIR:-/tmp}/api-server-classes
mkdir -p "$OUT"
javac -nowarn -d "$OUT" $(find "$ROOT/stubs/api-server" -name '*.java')
exec java -cp "$OUT" localserver.api.ApiServer "${1:-8080}" "$ROOT/stubs/api-server/data.json"
