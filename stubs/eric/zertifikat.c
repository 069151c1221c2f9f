/*
 * Stand-in for the tax administration's ERiC library (ericapi) and the servers behind it, for
 * development and tests. This part: certificate handles on PKCS#12 files, the PIN check against
 * the file, and the decoding of fetched data packets.
 */
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include <openssl/err.h>
#include <openssl/evp.h>
#include <openssl/pkcs12.h>
#include <openssl/x509.h>

#include "ericapi.h"

/* PIN-Info bits: 1 signature, 2 decryption, 4 encryption. */
#define PIN_SIGNATUR         1
#define PIN_VERSCHLUESSELUNG 4

static PKCS12 *lade_pkcs12(const char *pfad, int *rc)
{
	FILE *datei = fopen(pfad, "rb");

	if (datei == NULL) {
		*rc = ERIC_ZERTIFIKAT_NICHT_LESBAR;
		return NULL;
	}
	PKCS12 *p12 = d2i_PKCS12_fp(datei, NULL);
	fclose(datei);
	ERR_clear_error();
	*rc = p12 != NULL ? ERIC_OK : ERIC_ZERTIFIKAT_KEIN_PKCS12;
	return p12;
}

const eric_zertifikat *zertifikat_suchen(const eric_instanz *instanz, uint32_t handle)
{
	for (size_t i = 0; i < instanz->anzahlZertifikate; i++) {
		if (instanz->zertifikate[i].handle == handle) {
			return &instanz->zertifikate[i];
		}
	}
	return NULL;
}

/*
 * The PIN is right when it opens the file: the MAC verifies with it, or, for a file without MAC,
 * the key and certificate can be read with it. A missing PIN is tried as the empty one.
 */
int pruefe_pin(const eric_zertifikat *zertifikat, const char *pin)
{
	int rc;
	PKCS12 *p12 = lade_pkcs12(zertifikat->pfad, &rc);

	if (p12 == NULL) {
		return rc;
	}
	if (pin == NULL) {
		pin = "";
	}
	int richtig;
	if (PKCS12_mac_present(p12)) {
		richtig = PKCS12_verify_mac(p12, pin, -1)
				|| (*pin == '\0' && PKCS12_verify_mac(p12, NULL, 0));
	} else {
		EVP_PKEY *schluessel = NULL;
		X509 *zert = NULL;
		richtig = PKCS12_parse(p12, pin, &schluessel, &zert, NULL) && schluessel != NULL && zert != NULL;
		EVP_PKEY_free(schluessel);
		X509_free(zert);
	}
	PKCS12_free(p12);
	ERR_clear_error();
	return richtig ? ERIC_OK : ERIC_PIN_FALSCH;
}

char *base64_kodieren(const unsigned char *daten, size_t laenge)
{
	char *ergebnis = malloc(4 * ((laenge + 2) / 3) + 1);

	if (ergebnis != NULL) {
		EVP_EncodeBlock((unsigned char *) ergebnis, daten, (int) laenge);
	}
	return ergebnis;
}

/* Decodes base64 text, ignoring white space; returns NULL for anything else. */
static unsigned char *base64_dekodieren(const char *text, size_t *laenge)
{
	size_t n = 0, gleich = 0;
	char *bereinigt = malloc(strlen(text) + 1);

	if (bereinigt == NULL) {
		return NULL;
	}
	for (const char *t = text; *t != '\0'; t++) {
		if (!isspace((unsigned char) *t)) {
			bereinigt[n++] = *t;
		}
	}
	bereinigt[n] = '\0';
	if (n == 0 || n % 4 != 0) {
		free(bereinigt);
		return NULL;
	}
	if (bereinigt[n - 1] == '=') {
		gleich++;
		if (bereinigt[n - 2] == '=') {
			gleich++;
		}
	}
	unsigned char *ergebnis = malloc(n / 4 * 3 + 1);
	int dekodiert = ergebnis != NULL ? EVP_DecodeBlock(ergebnis, (unsigned char *) bereinigt, (int) n) : -1;
	free(bereinigt);
	if (dekodiert < 0) {
		free(ergebnis);
		return NULL;
	}
	*laenge = (size_t) dekodiert - gleich;
	return ergebnis;
}

ERIC_API int EricMtGetHandleToCertificate(eric_instanz *instanz, uint32_t *handle, uint32_t *pinInfo,
		const char *pfad)
{
	int rc;

	if (instanz == NULL || handle == NULL || pfad == NULL) {
		return ERIC_PARAMETER;
	}
	PKCS12 *p12 = lade_pkcs12(pfad, &rc);
	if (p12 == NULL) {
		return rc;
	}
	PKCS12_free(p12);

	char *kopie = strdup(pfad);
	eric_zertifikat *liste = realloc(instanz->zertifikate,
			(instanz->anzahlZertifikate + 1) * sizeof(eric_zertifikat));
	if (kopie == NULL || liste == NULL) {
		if (liste != NULL) {
			instanz->zertifikate = liste;
		}
		free(kopie);
		return ERIC_PARAMETER;
	}
	instanz->zertifikate = liste;
	liste[instanz->anzahlZertifikate].handle = instanz->naechstesZertifikat++;
	liste[instanz->anzahlZertifikate].pfad = kopie;
	*handle = liste[instanz->anzahlZertifikate].handle;
	instanz->anzahlZertifikate++;
	if (pinInfo != NULL) {
		*pinInfo = PIN_SIGNATUR | PIN_VERSCHLUESSELUNG;
	}
	return ERIC_OK;
}

ERIC_API int EricMtCloseHandleToCertificate(eric_instanz *instanz, uint32_t handle)
{
	if (instanz == NULL) {
		return ERIC_PARAMETER;
	}
	for (size_t i = 0; i < instanz->anzahlZertifikate; i++) {
		if (instanz->zertifikate[i].handle == handle) {
			free(instanz->zertifikate[i].pfad);
			instanz->zertifikate[i] = instanz->zertifikate[instanz->anzahlZertifikate - 1];
			instanz->anzahlZertifikate--;
			return ERIC_OK;
		}
	}
	return ERIC_ZERTIFIKAT_HANDLE;
}

/* A data packet is the base64 text of the document the server keeps for its id. */
ERIC_API int EricMtDekodiereDaten(eric_instanz *instanz, uint32_t handle, const char *pin,
		const char *eingabe, eric_puffer *puffer)
{
	size_t laenge;

	if (instanz == NULL || eingabe == NULL || puffer == NULL) {
		return ERIC_PARAMETER;
	}
	const eric_zertifikat *zertifikat = zertifikat_suchen(instanz, handle);
	if (zertifikat == NULL) {
		return ERIC_ZERTIFIKAT_HANDLE;
	}
	if (pin != NULL) {
		int rc = pruefe_pin(zertifikat, pin);
		if (rc != ERIC_OK) {
			return rc;
		}
	}
	unsigned char *daten = base64_dekodieren(eingabe, &laenge);
	if (daten == NULL) {
		return ERIC_DEKODIERUNG;
	}
	int rc = puffer_setzen(puffer, (const char *) daten, laenge);
	free(daten);
	return rc;
}
