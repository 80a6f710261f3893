#!/bin/bash
# Temporary (leaves with src/wip). Compile check of src/main/java + src/wip/java in a build folder of one's own.
#   bash src/wip/check.sh NAME          -> Maven (-Pwip): Kotlin errors first; javac errors only once all Kotlin compiles
#   bash src/wip/check.sh NAME javac    -> javac alone on every .java file (refs to Kotlin classes show as noise)
# Output: /tmp/build-NAME.log (full) and the error lines on stdout.
cd "$(dirname "$0")/../.."
name=${1:?name}
python3 src/wip/apputils/assemble.py >/dev/null
b=/tmp/build-$name
if [ "$2" = javac ]; then
  [ -f $b/cp.txt ] || mvn -o -q -B -DbuildDir=$b generate-sources dependency:build-classpath -Dmdep.outputFile=$b/cp.txt -Dmdep.includeScope=compile >/dev/null 2>&1
  [ -f $b/cp.txt ] || mvn -o -q -B -DbuildDir=$b generate-sources dependency:build-classpath -Dmdep.outputFile=$b/cp.txt >/dev/null 2>&1
  mkdir -p $b/javac-out
  find src/main/java src/wip/java $b/generated-sources/r -name '*.java' > $b/files.txt
  javac -nowarn -Xmaxerrs 5000 -encoding UTF-8 -proc:none -d $b/javac-out -cp "$b/classes:$(cat $b/cp.txt)" @$b/files.txt > $b.log 2>&1
  grep -E '\.java:[0-9]+: error' $b.log
else
  mvn -o -B -Pwip -DbuildDir=$b compile > $b.log 2>&1
  grep -E '^\[ERROR\] .*(\.kt|\.java)' $b.log
  grep -q 'BUILD SUCCESS' $b.log && echo "BUILD SUCCESS"
fi
