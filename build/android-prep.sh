#!/usr/bin/env bash
# Prepares Android AAR deps for a plain Maven/Kotlin build (run in generate-sources).
#  - target/aars/main/*.aar  -> classes.jar (+ libs/*.jar) unpacked into target/classes
#  - target/aars/test/*.aar  -> same, into target/test-classes (only those not in main)
#  - res/ of every AAR + src/main/res -> aapt -> target/generated-sources/r (R.java for app + libs)
#                                       and target/android/resources.ap_ (binary resources for Robolectric)
#  - target/test-classes/com/android/tools/test_config.properties for Robolectric
#  - target/native/libradio_cache.so: the app's native library, built by cargo from src/main/rust/radio_cache
#  - target/src: links to the sources of src/main/java and stubs/, less those that build/excluded-sources.txt names
set -euo pipefail
B=$(cd "${1:-.}" && pwd)
PKG=${2:-com.melnerel.radio}
T=$B/target
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EX=$T/aar-exploded
rm -rf "$EX" "$T/generated-sources/r" "$T/android" "$T/src"
python3 - "$B" <<'PY'
import fnmatch, os, sys
base = sys.argv[1]
pats = [l.strip() for l in open(os.path.join(base, "build/excluded-sources.txt")) if l.strip() and not l.startswith("#")]
out = os.path.join(base, "target/src")
n = left = 0
for root in ("src/main/java", "stubs"):
    for d, _, files in os.walk(os.path.join(base, root)):
        for f in files:
            if not f.endswith((".kt", ".java")):
                continue
            path = os.path.relpath(os.path.join(d, f), base)
            if path.startswith("stubs/server/"):  # the backend stand-in runs beside the app, in the tests
                continue
            if any(path.startswith(p) if p.endswith("/") else fnmatch.fnmatch(path, p) for p in pats):
                left += 1
                continue
            dest = os.path.join(out, root, os.path.relpath(path, root))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(os.path.join(base, path), dest)
            n += 1
print(f"android-prep: {n} sources in the build, {left} left out")
PY
mkdir -p "$EX" "$T/generated-sources/r" "$T/android" "$T/classes" "$T/test-classes/com/android/tools"

explode() { # aar, destination classes dir
  local aar=$1 dest=$2 n d
  n=$(basename "$aar" .aar); d=$EX/$n
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
  return 0
}

RES=(); PKGS=()
for aar in "$T"/aars/main/*.aar; do
  explode "$aar" "$T/classes"
  d=$EX/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 + API 29 framework: drop attrs it does not know; rewrite <id name=".."/> (aapt2-only) form;
    # a framework attr takes no format of its own
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -e '/android:lStar/d' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # and a layout may name an id that only a later file declares
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || explode "$aar" "$T/test-classes"
done

EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS_DIR=; [ -d "$B/src/main/assets" ] && ASSETS_DIR=$B/src/main/assets
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -J "$T/generated-sources/r" --custom-package "$PKG" -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${RES[@]}" ${ASSETS_DIR:+-A "$ASSETS_DIR"} \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -I "$FW" -F "$T/android/resources.ap_"

ASSETS=$B/src/main/assets; [ -d "$ASSETS" ] || { ASSETS=$T/android/assets; mkdir -p "$ASSETS"; }
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$T/android/resources.ap_
android_custom_package=$PKG
PROPS
# The native library: cargo reads the crate's .cargo/config.toml (Debian's crates, offline) from its folder
CARGO=${CARGO:-$(command -v cargo || echo "$HOME/.cargo/bin/cargo")}
(cd "$B/src/main/rust/radio_cache" && "$CARGO" build -q --release --target-dir "$T/rust")
mkdir -p "$T/native" && cp "$T/rust/release/libradio_cache.so" "$T/native/"

echo "android-prep: $(ls "$T"/aars/main | wc -l) main AARs, R packages: $EXTRA"
