#!/usr/bin/env bash
# Starts the real Apache Cassandra server from Maven Central on 127.0.0.1 (native port 9042) in the background,
# for the program and its tests; waits until the port answers. Its PID goes to target/cassandra.pid, its log to
# target/cassandra.log, its data under a temporary folder. stop.sh stops it.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$here/target"
mvn -q -B -f "$here/pom.xml" dependency:build-classpath -Dmdep.outputFile="$here/target/classpath.txt"
storage=$(mktemp -d)
java @"$here/jvm.options" -Dcassandra.config="file://$here/cassandra.yaml" -Dcassandra.storagedir="$storage" \
    -Dlogback.configurationFile="$here/logback.xml" -cp "$(cat "$here/target/classpath.txt")" \
    org.apache.cassandra.service.CassandraDaemon > "$here/target/cassandra.log" 2>&1 &
echo $! > "$here/target/cassandra.pid"
for _ in $(seq 1 120); do
    if (exec 3<>/dev/tcp/127.0.0.1/9042) 2>/dev/null; then
        echo "Cassandra answers on 127.0.0.1:9042 (PID $(cat "$here/target/cassandra.pid"))"
        exit 0
    fi
    if ! kill -0 "$(cat "$here/target/cassandra.pid")" 2>/dev/null; then
        tail -n 30 "$here/target/cassandra.log"
        echo "Cassandra exited before it answered" >&2
        exit 1
    fi
    sleep 1
done
echo "Cassandra did not answer on 127.0.0.1:9042 within 120 s" >&2
exit 1
