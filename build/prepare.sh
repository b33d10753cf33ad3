#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml), from the project's root as $1:
# 1. copies src/main/java and stubs/ into target/src, less what build/excluded.txt leaves out;
# 2. unpacks every AAR that maven-dependency-plugin copied to target/aar-files and puts its
#    classes on the class path (target/classes);
# 3. compiles the app's res/ and every AAR's res/ with Debian's aapt2 and links them into R.java
#    (the app's and one per AAR package, same ids) and the resources apk that Robolectric's binary
#    resources mode loads; build/stable-ids.txt pins names to the ids the code holds as numbers.
set -euo pipefail
BASEDIR="$1"; TARGET="$BASEDIR/target"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
AARS="$TARGET/aar-files"; OUT="$TARGET/aar"; CLASSES="$TARGET/classes"
SRC="$TARGET/src"; APK="$TARGET/resources.ap_"; FLAT="$TARGET/res-flat"
STABLE="$BASEDIR/build/stable-ids.txt"; MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
EXCLUDED="${EXCLUDED:-$BASEDIR/build/excluded.txt}"

# 1. sources: "path  # reason" lines, paths from the project's root; src/main/java first, then
#    stubs/ over it, each less its own excluded paths
# target/classes is made anew each build, so no class of an earlier build stands in for a left-out file
rm -rf "$SRC" "$OUT" "$FLAT" "$CLASSES"; mkdir -p "$SRC" "$OUT" "$CLASSES" "$FLAT"
excluded() { sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$EXCLUDED" | sed -n "s|^$1/||p"; }
copy_less_excluded() {
  [ -d "$BASEDIR/$1" ] || return 0
  cp -r "$BASEDIR/$1/." "$SRC/"
  excluded "$1" | while IFS= read -r p; do
    [ -e "$BASEDIR/$1/$p" ] || { echo "excluded.txt: no such path: $1/$p" >&2; exit 1; }
    rm -rf "$SRC/$p"
  done
}
copy_less_excluded src/main/java
copy_less_excluded stubs

# 2. AARs
overlays=(); pkgs=()
for aar in $(ls "$AARS"/*.aar 2>/dev/null | sort); do
  name=$(basename "$aar" .aar); d="$OUT/$name"; mkdir -p "$d"
  unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*' -d "$d" 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # keep META-INF/*.kotlin_module (Kotlin needs it to see top-level functions); unzip exits 11
    # when no exclusion matched
    unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$CLASSES" 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    aapt2 compile --dir "$d/res" -o "$FLAT/$name.zip"
    overlays+=(-R "$FLAT/$name.zip")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done

# 3. resources. aapt2 --stable-ids takes silently a line of another package (all type bytes
# scrambled) or two types on one type byte (a corrupt table), and no comments: checked first.
aapt2 compile --dir "$BASEDIR/src/main/res" -o "$FLAT/app.zip"
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
python3 - "$PKG" "$STABLE" <<'EOPY'
import re, sys
pkg, path = sys.argv[1], sys.argv[2]; t = {}; b = {}; bad = 0
for n, line in enumerate(open(path), 1):
    if not line.strip(): continue
    m = re.fullmatch(r'([^:]+):([a-z-]+)/(\S+) = 0x7f([0-9a-f]{2})([0-9a-f]{4})', line.strip())
    if not m: print(f"{path}:{n}: bad line: {line.strip()}"); bad = 1; continue
    p, ty, name, tb, e = m.groups()
    if p != pkg: print(f"{path}:{n}: package {p} != manifest package {pkg}"); bad = 1
    if t.setdefault(ty, tb) != tb: print(f"{path}:{n}: type {ty} pinned to 0x{t[ty]} and 0x{tb}"); bad = 1
    if b.setdefault(tb, ty) != ty: print(f"{path}:{n}: type byte 0x{tb} used by {b[tb]} and {ty}"); bad = 1
sys.exit(bad)
EOPY
# packages whose R the code uses but no AAR here brings: their R is the app's
pkgs+=(com.lxj.xpopup com.example.commonlibrary androidx.legacy.v4)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# -R = overlay, the last one wins: the AARs first, the app last; -A packs the app's assets
aapt2 link -o "$APK" --manifest "$MANIFEST" -I "$FRAMEWORK_RES" --java "$SRC" \
  ${extra:+--extra-packages "$extra"} --auto-add-overlay --no-version-vectors \
  -A "$BASEDIR/src/main/assets" --stable-ids "$STABLE" --emit-ids "$TARGET/emitted-ids.txt" "${overlays[@]}" -R "$FLAT/app.zip"
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_merged_assets=$BASEDIR/src/main/assets
android_custom_package=$PKG
EOP
