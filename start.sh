#!/usr/bin/env bash
# Starts the app as a user would: the news server stand-in on this machine (port 80) with a data folder
# (stubs/data, or the folder given), then the launcher activity under Robolectric, which follows each screen the
# app opens for a bounded time, prints its texts and writes target/screens/*.png. Stops the server at the end.
# Usage: bash start.sh [data folder]
set -euo pipefail
cd "$(dirname "$0")"
data=${1:-stubs/data}
python3 stubs/news_server.py "$data" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
sleep 1
rm -rf target/screens
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
