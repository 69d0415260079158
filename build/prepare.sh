#!/usr/bin/env bash
# Prepares what Gradle's Android plugin would: unpacks the AARs that Maven copied to target/aars
# (their classes go to the class path, their res and assets beside the app's), runs aapt for R and
# the resource apk, and writes the config through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar" "$target/assets"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/assets" \
    "$target/generated-sources/r"
cp -r src/main/assets/. "$target/assets/"

res_dirs=()
packages=()
unpack() { # unpack <aar folder> <class output>
    find "$target/aars/$1" -name '*.aar' | sort | while read -r aar; do
        dir=$target/aar/${aar#"$target/aars/"}; dir=${dir%.aar}
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
        if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$target/assets/"; fi
    done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

for dir in $(find "$target/aar/main" -name AndroidManifest.xml -printf '%h\n' | sort); do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res \
    "${res_dirs[@]}" -A "$target/assets" -I "$framework" -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/love_msgs.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/love_msgs.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.tallatia.love_msgs
PROPS
