#!/usr/bin/env bash
# Stand-in for the citizen card, its reader driver and its issuer: builds under target/ the
# JNI library, a SoftHSM2 token holding test keys and certificates, a test CA with CRL and
# OCSP data, and the working folder target/work. Run from the project root; safe to rerun.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
T=$ROOT/target
MODULE=/usr/lib/softhsm/libsofthsm2.so
LOG=$T/setup.log
export OCSP_HOST=${OCSP_HOST:-127.0.0.1} OCSP_PORT=${OCSP_PORT:-18080} CA_DIR=$T/ca

rm -rf "$T/native" "$T/ca" "$T/softhsm" "$T/softhsm2.conf" "$T/work" "$LOG"
mkdir -p "$T/native" "$CA_DIR/newcerts" "$T/softhsm/tokens" "$T/work"
: > "$LOG"
# run quietly; on failure show what the command printed
q() { "$@" >>"$LOG" 2>&1 || { echo "setup.sh: failed: $*" >&2; cat "$LOG" >&2; exit 1; }; }

# a. the JNI stand-in
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
q gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" -I/usr/include/p11-kit-1 \
  -o "$T/native/libP11JNI.so" stubs/p11jni.c -ldl

# b. the PKCS#11 library name the Java code looks for
ln -s "$MODULE" "$T/native/libHicos_p11v1.so"

# c. the token
cat > "$T/softhsm2.conf" <<EOF
directories.tokendir = $T/softhsm/tokens
objectstore.backend = file
log.level = ERROR
EOF
export SOFTHSM2_CONF=$T/softhsm2.conf
q softhsm2-util --init-token --free --label "Test Card" --so-pin 12345678 --pin 123456

# d. the test CA, its OCSP signer, the card certificates and the CRL
cd "$CA_DIR"
CNF=$ROOT/stubs/ca.cnf
touch index.txt
echo 1000 > serial
echo 01 > crlnumber
key() { q openssl genpkey -algorithm RSA -pkeyopt rsa_keygen_bits:2048 -out "$1.key"; }
issue() { # name subject extensions-section
  key "$1"
  q openssl req -new -config "$CNF" -utf8 -key "$1.key" -subj "$2" -out "$1.csr"
  q openssl ca -batch -notext -config "$CNF" -utf8 -extensions "$3" -in "$1.csr" -out "$1.pem"
  q openssl x509 -in "$1.pem" -outform DER -out "$1.der"
}
key ca
q openssl req -new -x509 -config "$CNF" -utf8 -key ca.key -days 3650 -extensions ca_ext \
  -subj "/C=TW/O=行政院/OU=政府測試憑證管理中心" -out ca.pem
q openssl x509 -in ca.pem -outform DER -out ca.cer
issue ocsp "/C=TW/O=行政院/OU=政府測試憑證管理中心/CN=OCSP Responder" ocsp_ext
issue sign "/C=TW/CN=測試/serialNumber=0000000000005678" sign_ext
issue encrypt "/C=TW/CN=測試/serialNumber=0000000000005678" encrypt_ext
issue revoked "/C=TW/CN=測試撤銷/serialNumber=0000000000009999" sign_ext
q openssl ca -config "$CNF" -revoke revoked.pem -crl_reason keyCompromise
q openssl ca -batch -config "$CNF" -gencrl -crlexts crl_ext -out crl.pem
q openssl crl -in crl.pem -outform DER -out crl.der

# e. keys and certificates on the token: id 01 = signing, id 02 = encryption
# (SunPKCS11's KeyStore pairs private key and certificate by CKA_ID; no public key objects needed)
P11=(pkcs11-tool --module "$MODULE" --token-label "Test Card" --login --pin 123456)
put() { # name id
  q openssl pkey -in "$1.key" -outform DER -out "$1.key.der"
  q "${P11[@]}" --write-object "$1.key.der" --type privkey --id "$2" --label "$1"
  q "${P11[@]}" --write-object "$1.der" --type cert --id "$2" --label "$1"
}
put sign 01
put encrypt 02

# f. the working folder
cp sign.der "$T/work/moica.cer"
cp crl.der "$T/work/moica.crl"
echo "setup.sh: token 'Test Card' (PIN 123456), CA and OCSP data (http://$OCSP_HOST:$OCSP_PORT/) ready under target/"
