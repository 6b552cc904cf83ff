#!/bin/sh
# Unpacks the AARs that Maven copied, puts their classes on the class path and makes R and the
# resource package with aapt. Called by the build (pom.xml) with the target folder.
set -e
target=$1
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
resargs=""
packages=""
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        for into in "$target/classes" "$target/aar-classes"; do
          unzip -q -o "$jar" -d "$into" -x 'META-INF/*' || [ $? = 11 ]
        done
      fi
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs="$resargs -S $dir/res"
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resargs \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/openmydoor.ap_" --extra-packages "${packages#:}"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/openmydoor.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.cn.telsatro.openmydoor
PROPS
