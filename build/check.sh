#!/bin/sh
# Developer check without Maven, safe to run beside others: makes R with aapt and compiles the app,
# stubs and tests into a private folder. Needs one `mvn test-compile dependency:build-classpath
# -Dmdep.outputFile=target/classpath.txt` run first. Prints javac's errors (only those whose lines
# match the optional pattern). Leaves the folder's name in $out/.. for build/test.sh.
top=$(cd "$(dirname "$0")/.." && pwd)
out=${CHECK_OUT:-/tmp/check-$(id -u)-$$}
rm -rf "$out"; mkdir -p "$out/r" "$out/classes" "$out/test-classes/com/android/tools"
cd "$top"
packages=$(for m in target/aar/*/AndroidManifest.xml; do d=$(dirname "$m"); [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && grep -o 'package="[^"]*"' "$m" | head -n 1 | cut -d'"' -f2; done | paste -sd:)
resargs=$(for d in target/aar/*/res; do [ -n "$(ls -A "$d")" ] && printf ' -S %s' "$d"; done)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resargs \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" -F "$out/app.ap_" --extra-packages "$packages" || exit 1
cp="$out/classes:target/aar-classes:$(cat target/classpath.txt)"
find src/main/java stubs/src "$out/r" -name '*.java' > "$out/sources"
javac -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 100000 -d "$out/classes" -cp "$cp" @"$out/sources" > "$out/errors" 2>&1
if [ -d src/test/java ]; then
  find src/test/java -name '*.java' > "$out/tests"
  [ -s "$out/tests" ] && javac -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 100000 -d "$out/test-classes" -cp "$cp:$out/test-classes" @"$out/tests" >> "$out/errors" 2>&1
fi
cp stubs/src/stubserver/seed.json "$out/classes/stubserver/" 2>/dev/null
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.cn.telsatro.openmydoor\n' \
  "$out/app.ap_" "$top/src/main/AndroidManifest.xml" > "$out/test-classes/com/android/tools/test_config.properties"
if [ -n "$1" ]; then grep -A2 -E "$1" "$out/errors" | grep -v '^--$'; else cat "$out/errors"; fi
echo "$(grep -c ': error:' "$out/errors") errors in all; output in $out"
