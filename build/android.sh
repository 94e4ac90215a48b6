#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs that Maven copied to
# target/aars, runs Debian's aapt over the app's and the AARs' resources (R sources and the
# resource package), writes Robolectric's test_config.properties and builds the native-lib
# stand-in. Argument 1: the JDK home, for the JNI headers.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
jdk=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
t=$root/target
mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r" "$t/native" "$t/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$t/classes"
        fi
        # Debian's aapt rejects <id name="x"/> in values; the same id as an item passes.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        fi
        touch "$dir/.unpacked"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"

{
    echo "android_resource_apk=$t/resources.ap_"
    echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
    echo "android_merged_assets=$root/src/main/assets"
    echo "android_custom_package=ultrafast.freevpn.secure.unblock.proxy"
} > "$t/test-classes/com/android/tools/test_config.properties"

rm -rf "$t/classes/META-INF"

gcc -shared -fPIC -O2 -Wall -Werror -I"$jdk/include" -I"$jdk/include/linux" \
    stubs/native/native-lib.c -o "$t/native/libnative-lib.so"
