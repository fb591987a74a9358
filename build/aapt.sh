#!/usr/bin/env bash
# Links the app's resources with those of each unpacked AAR through Debian's aapt, writes R for the
# app, for the packages its code imports R from and for each AAR, puts each AAR's classes on the
# class path (target/classes) and tells Robolectric where the app is.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
out=$target/generated-sources/aapt
mkdir -p "$out" "$target/classes" "$target/test-classes/com/android/tools"
res=() pkgs=com.example.basebusinissuilib:com.example.medialib:com.fenrelio.reactnative
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "../../$aar/classes.jar")
  [ -d "$aar/res" ] || continue
  res+=(-S "$aar/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F "$target/gamebox.ap_" --extra-packages "$pkgs"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/gamebox.ap_
android_custom_package=com.example.gamebox
PROPS
