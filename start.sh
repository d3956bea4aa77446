#!/bin/sh
# The start: builds when needed, then runs UnityPlayerActivity under Robolectric with the platform
# stand-in; commands come one a line on standard input (README.md).
set -e
cd "$(dirname "$0")"
if [ ! -f target/start.cp ] || [ -n "$(find src stubs start pom.xml -newer target/start.cp | head -1)" ]; then
  mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/start.cp >&2
  touch target/start.cp
fi
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/start.cp)" com.zenvovo.fistoftruth.start.Main
