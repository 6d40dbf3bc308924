#!/bin/bash
# Run by Maven at generate-sources: unpacks the AAR libraries onto the class paths, makes R with
# Debian's aapt from src/main/res and the libraries' res, and writes the settings that point the
# API's host names at this machine (hosts file, the stand-in server's key and trust stores).
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=$1
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"

main=$(tr ':' '\n' < "$T/aar-main.txt")
res_args=()
packages=()
n=0
for aar in $(tr ':' '\n' < "$T/aar-test.txt"); do
    n=$((n + 1))
    dir="$T/aar/$n-$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    dest="$T/test-classes"
    grep -qxF "$aar" <<< "$main" && dest="$T/classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' > /dev/null
    done
    if [ "$dest" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 reads no aapt2-only syntax: rewrite it in the unpacked copy
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
             s#(<attr\b[^>]*>)#my $t = $1; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t#ge' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$T/android/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/android/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.norbetix
EOF

# The API's three host names resolve to this machine (the JVM reads this file instead of DNS)
echo "127.0.0.1 localhost portal.example portal-data.example alumni.example" > "$T/hosts"
if [ ! -f "$T/truststore.p12" ]; then
    keytool -genkeypair -keystore "$T/server.p12" -storetype PKCS12 -storepass changeit \
        -alias portal -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=portal.example" \
        -ext SAN=dns:portal.example,dns:portal-data.example,dns:alumni.example,dns:localhost
    keytool -exportcert -keystore "$T/server.p12" -storepass changeit -alias portal -file "$T/server.crt"
    keytool -importcert -noprompt -keystore "$T/truststore.p12" -storetype PKCS12 -storepass changeit \
        -alias portal -file "$T/server.crt"
fi
