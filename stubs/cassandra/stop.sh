#!/usr/bin/env bash
# Stops the Apache Cassandra server that start.sh started, by the PID it recorded.
here=$(cd "$(dirname "$0")" && pwd)
pid=$(cat "$here/target/cassandra.pid" 2>/dev/null) || exit 0
kill "$pid" 2>/dev/null && while kill -0 "$pid" 2>/dev/null; do sleep 1; done
rm -f "$here/target/cassandra.pid"
