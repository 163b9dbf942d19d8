#!/usr/bin/env bash
# The start: runs the operator's server stand-in (stubs/server) on 127.0.0.1, points the app's address
# settings at it, launches the app's launcher activity in Robolectric (Start.java) and stops the server after.
# Extra arguments go to Maven, e.g. -Dshot.file=/tmp/login.png
set -euo pipefail
cd "$(dirname "$0")"
HTTP_PORT=${HTTP_PORT:-18180}
SOCKET_PORT=${SOCKET_PORT:-18181}
(cd stubs/server && npm install --no-audit --no-fund --silent)
node stubs/server/server.js stubs/server/data.json "$HTTP_PORT" "$SOCKET_PORT" &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false \
    -Diptv.base.address="http://127.0.0.1:$HTTP_PORT/" -Diptv.socket.address="http://127.0.0.1:$SOCKET_PORT" "$@"
