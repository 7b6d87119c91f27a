#!/usr/bin/env bash
# Starts welletor.Main with the stand-ins, in the run folder (run/ beside this file, or RUN_DIR).
# On the first start it writes the sample game folder for turn 1 and a welletor.properties that points at it.
set -e
root=$(cd "$(dirname "$0")" && pwd)
mvn -q -f "$root/pom.xml" compile dependency:build-classpath -Dmdep.outputFile="$root/target/classpath.txt"
cp="$root/target/classes:$(cat "$root/target/classpath.txt")"
run=${RUN_DIR:-$root/run}
mkdir -p "$run"
cd "$run"
[ -d game ] || java -cp "$cp" game.SampleGame game 1
[ -f welletor.properties ] || printf 'Dir=[%s]\r\nGameType=[1]\r\nSide=[1]\r\nPassword=[abc123]\r\nSaveFile=[wpae002.pws]\r\nSaveMode=[1]\r\nHeader=[]\r\nTurnCycle=[1]\r\n' "$run/game" > welletor.properties
x=
[ -n "$DISPLAY" ] || x="xvfb-run -a"
exec $x java --add-exports java.sql.rowset/com.sun.rowset=ALL-UNNAMED -Djava.library.path="$root/target/native" -cp "$cp" welletor.Main "$@"
