#!/bin/sh
# Runs the named test classes (e.g. com.cn.telsatro.openmydoor.LoginTest) under Robolectric without
# Maven, in a private folder, so that several developers can run tests at once. See build/check.sh.
top=$(cd "$(dirname "$0")/.." && pwd)
out=/tmp/check-$(id -u)-$$
CHECK_OUT=$out sh "$top/build/check.sh" 'NOTHING^' | tail -n 1
cd "$top"
java -Xmx2g -Drobolectric.usePreinstrumentedJars=false -cp "$top/src/test/resources:$out/test-classes:$out/classes:target/aar-classes:$(cat target/classpath.txt)" \
  org.junit.runner.JUnitCore "$@"
