#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AndroidX aars that target/aar holds, compiles the
# app's resources with Debian's aapt into target/resources.ap_ and writes the R classes of the
# libraries and of com.tortavio.gdpr_lib. The app's own R is the committed one.
# Usage: build-resources.sh <framework-res.apk>
set -euo pipefail
framework=$1
out=target
rm -rf "$out/aar-res" "$out/generated-sources/r"
mkdir -p "$out/aar-res" "$out/generated-sources/r" "$out/classes/com/android/tools"

sources=(-S src/main/res)
packages=com.tortavio.gdpr_lib
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar-res/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  # the aar's classes go where javac, kotlinc and the tests find them
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    sources+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done

aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${sources[@]}" -A src/main/assets --extra-packages "$packages" -I "$framework" \
  -F "$out/resources.ap_"
rm -f "$out/generated-sources/r/com/tortavio/catpiano/R.java"

cat > "$out/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.tortavio.catpiano
EOF
