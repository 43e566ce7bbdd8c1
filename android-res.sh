#!/usr/bin/env bash
# Android resource step of a plain-Maven + Robolectric build (no Gradle, no Android SDK).
#
# usage: android-res.sh BASEDIR AAR_LIST_FILE ANDROID_ALL_JAR
#   AAR_LIST_FILE    one line of ':'-separated .aar paths in Maven's dependency order
#                    (maven-dependency-plugin:build-classpath with includeTypes=aar)
#   ANDROID_ALL_JAR  org.robolectric:android-all jar; only its android.R is read, with javap
#
# Steps:
#  1. unzip every AAR into target/aar/NAME, and its classes.jar (and libs/*.jar) into
#     target/classes, where javac and surefire find them;
#  2. rewrite, in those copies, the aapt2-only resource syntax that aapt v1 rejects;
#  3. build target/android-shim/shim.apk, a package named "android" that declares the public
#     android resources newer than Debian's API 29 framework-res.apk (android:attr/lStar,
#     android:color/system_accent1_0, ...) under their real IDs, read from android-all's
#     android.R: aapt v1 cannot read android-all's own resources.arsc;
#  4. run aapt v1 once over the app's res and every AAR's res (the first -S wins), giving
#     target/resources.ap_ (the binary resources Robolectric loads) and the app's R.java;
#     every AAR package gets a small R.java whose classes extend the app's (the same IDs
#     as aapt --extra-packages, without compiling 50 copies of a 2 MB R.java);
#  5. write com/android/tools/test_config.properties into target/test-classes.
# The app's R is in package app; step 4b writes the holders its code imports (res.IdRes ...).
set -euo pipefail
shopt -s nullglob

base=$(cd "$1" && pwd); aar_list=$2; android_all=$3
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
t=$base/target
manifest=$base/src/main/AndroidManifest.xml
app_res=$base/src/main/res
gen=$t/generated-sources/aapt

command -v aapt >/dev/null && [ -f "$fw" ] || {
  echo "android-res.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1; }

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
# the code imports app.R, while the manifest package needs a dot: aapt writes R into r_pkg
r_pkg=app
rm -rf "$t/aar" "$gen" "$t/resources.ap_"
mkdir -p "$t/aar" "$t/classes" "$gen" "$t/test-classes/com/android/tools"

# ---- 1 + 2. unpack the AARs in Maven's order (the declared ones first, each followed by its deps) ----
res_args=(); pkgs=()
for aar in $(tr ':' '\n' < "$aar_list"); do
  name=$(basename "$aar" .aar); d=$t/aar/$name
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  #  <id name="x"/>                               -> <item type="id" name="x"/>
  #  <attr format="float" name="android:alpha"/>  -> <attr name="android:alpha"/> (in styleables)
  #  <dimen name="x">30%</dimen>                  -> <item name="x" type="dimen" format="fraction">30%</item>
  values=("$d"/res/values*/*.xml)
  [ ${#values[@]} -eq 0 ] || sed -i \
    -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' \
    "${values[@]}"
  #  "@id/x" used before the layout defines it    -> "@+id/x"
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  #  <macro name="m">?attr/x</macro> (material >= 1.9): inline every @macro/m, drop the macros
  if grep -rqs '<macro ' "$d/res"; then
    sed -n 's/^ *<macro name="\([^"]*\)">\(.*\)<\/macro>.*/s|@macro\/\1"|\2"|g;s|@macro\/\1<|\2<|g/p' \
      "${values[@]}" > "$d/macros.sed"
    find "$d/res" -name '*.xml' -exec sed -i -f "$d/macros.sed" -e '/^ *<macro name=/d' {} +
  fi
done

rm -f "$t/classes/META-INF/MANIFEST.MF"

# ---- 3. android shim: public android resources that API 29's framework-res.apk lacks ----
shim=$t/android-shim
if [ ! -f "$shim/shim.apk" ] || [ "$android_all" -nt "$shim/shim.apk" ]; then
  rm -rf "$shim"; mkdir -p "$shim/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' \
    > "$shim/AndroidManifest.xml"
  aapt dump resources "$fw" 2>/dev/null \
    | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z]*\/[A-Za-z0-9_.]*\):.*/\1/p' > "$shim/fw.txt"
  types="attr color dimen string integer bool id drawable"
  javap -constants -cp "$android_all" $(for ty in $types; do echo "android.R\$$ty"; done) \
    | awk -v fwlist="$shim/fw.txt" '
        BEGIN { while ((getline l < fwlist) > 0) have[l] = 1; print "<resources>" }
        /^public final class android\.R\$/ { ty = $4; sub(/^android\.R\$/, "", ty); next }
        $1 == "public" && $2 == "static" && $3 == "final" && $4 == "int" && $6 == "=" {
          n = $5; id = $7; sub(/;$/, "", id)
          if ((ty "/" n) in have) next
          if (ty == "attr")          printf "<attr name=\"%s\"/>", n
          else if (ty == "color")    printf "<color name=\"%s\">#00000000</color>", n
          else if (ty == "dimen")    printf "<dimen name=\"%s\">0dp</dimen>", n
          else if (ty == "string")   printf "<string name=\"%s\">x</string>", n
          else if (ty == "integer")  printf "<integer name=\"%s\">0</integer>", n
          else if (ty == "bool")     printf "<bool name=\"%s\">false</bool>", n
          else if (ty == "id")       printf "<item type=\"id\" name=\"%s\"/>", n
          else if (ty == "drawable") printf "<drawable name=\"%s\">#00000000</drawable>", n
          printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", ty, n, id
        }
        END { print "</resources>" }' > "$shim/res/values/shim.xml"
  aapt package -f -x -M "$shim/AndroidManifest.xml" -S "$shim/res" -F "$shim/shim.apk"
fi

# ---- 4. aapt: resources.ap_ + R.java ----
rc=0
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -S "$app_res" "${res_args[@]}" \
  -I "$shim/shim.apk" -I "$fw" \
  --custom-package "$r_pkg" -J "$gen" -F "$t/resources.ap_" > "$t/aapt.log" 2>&1 || rc=$?
# the shim and framework-res.apk share package id 0x01; aapt warns about it, harmlessly
grep -v -e '^ResourceType W' -e '^warning: Package not found for resource #0101' "$t/aapt.log" >&2 || true
[ "$rc" -eq 0 ] || { echo "android-res.sh: aapt failed ($rc), see $t/aapt.log" >&2; exit 1; }

app_r=$gen/${r_pkg//.//}/R.java
sed -i 's/public static final class /public static class /' "$app_r"
r_types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  mkdir -p "$gen/${pkg//.//}"
  { echo "package $pkg;"
    echo "public final class R {"
    echo "  private R() {}"
    for ty in $r_types; do echo "  public static class $ty extends $r_pkg.R.$ty {}"; done
    echo "}"; } > "$gen/${pkg//.//}/R.java"
done

# ---- 4b. the app's own resource holders: IdRes, LayoutRes, StringRes, DrawableRes, StyleRes in
#          package res, each extending app.R's inner class ----
mkdir -p "$gen/res"
for ty in id layout string drawable style; do
  holder=$(echo "${ty:0:1}" | tr a-z A-Z)${ty:1}Res; [ "$ty" = id ] && holder=IdRes
  echo "package res; public class $holder extends $r_pkg.R.$ty {}" > "$gen/res/$holder.java"
done

# ---- 5. Robolectric's build-system API (binary resources) ----
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$r_pkg
EOF
echo "android-res.sh: $(tr ':' '\n' < "$aar_list" | grep -c .) AARs, $(( ${#res_args[@]} / 2 )) with res/; R.java for $r_pkg + ${#pkgs[@]} AAR packages"
