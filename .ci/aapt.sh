#!/bin/sh
# Build step (exec-maven-plugin, generate-sources): unpacks the AARs that Maven copied into
# target/aar, puts their classes into target/classes, and links their res/ with the app's
# through aapt, which writes R (app and libraries) into $1 and the resource apk for Robolectric.
set -e
gen=$1
res=""
mkdir -p "$gen" target/classes
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res="$res -S $dir/res"
done
rm -rf target/classes/META-INF  # the AARs' module files, which kotlinc cannot read
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  -F target/resources.ap_ --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core
