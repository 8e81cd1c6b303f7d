#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied (classes into the class folders) and runs
# aapt once over the app's and the AARs' resources: R for every package, the resource file and
# the config that Robolectric reads.
set -euo pipefail
out=$1 framework=$2
top=$(cd "$(dirname "$0")/.." && pwd)
res_args=() packages=()
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
for scope in compile runtime test; do
    [ -d "$out/aars/$scope" ] || continue
    classes="$out/classes"; [ "$scope" = test ] && classes="$out/test-classes"
    for aar in "$out/aars/$scope"/*.aar; do
        dir="$out/aars/unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
        [ "$scope" = test ] && continue
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" \
    "${res_args[@]}" -A "$top/src/main/assets" -I "$framework" -J "$out/generated-sources/r" \
    -F "$out/app.ap_" ${extra:+--extra-packages "$extra"}
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
PROPS
