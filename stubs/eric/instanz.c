/*
 * Stand-in for the tax administration's ERiC library (ericapi) and the servers behind it, for
 * development and tests. This part: instances, settings, return buffers, version and error texts.
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <pwd.h>

#include <libxml/parser.h>
#include <libxml/xmlversion.h>
#include <openssl/opensslv.h>

#include "ericapi.h"

static const char *const einstellungsnamen[] = {
	"transfer.test.url",
	"transfer.test.clientcert",
	"test.transfer_verschluesselungszertifikat",
	"http.proxy_host",
	"http.proxy_port",
	"http.proxy_username",
	"http.proxy_password",
	"http.proxy_auth",
	"test.testmerker",
};

static const struct {
	int code;
	const char *text;
} fehlertexte[] = {
	{ERIC_OK, "Verarbeitung fehlerfrei."},
	{ERIC_REGELPRUEFUNG, "Die Regelprüfung hat Fehler in den Daten gefunden; die Fehlertexte stehen im Rückgabepuffer."},
	{ERIC_SERVER_NUTZDATEN, "Der Server hat einen Fehler in den Nutzdaten gemeldet; der Fehlertext steht in der Serverantwort."},
	{ERIC_PIN_FALSCH, "Die PIN des Zertifikats ist falsch."},
	{ERIC_PARAMETER, "Ein Parameter fehlt oder ist ungültig."},
	{ERIC_XML_NICHT_WOHLGEFORMT, "Das XML-Dokument ist nicht wohlgeformt."},
	{ERIC_DATENART_UNBEKANNT, "Die Datenart wird nicht unterstützt."},
	{ERIC_FLAGS_UNBEKANNT, "Die Bearbeitungsflags werden nicht unterstützt."},
	{ERIC_EINSTELLUNG_UNBEKANNT, "Die Einstellung ist unbekannt."},
	{ERIC_ZERTIFIKAT_NICHT_LESBAR, "Die Zertifikatsdatei kann nicht gelesen werden."},
	{ERIC_ZERTIFIKAT_KEIN_PKCS12, "Die Zertifikatsdatei ist keine PKCS#12-Datei."},
	{ERIC_ZERTIFIKAT_HANDLE, "Das Zertifikat-Handle ist ungültig."},
	{ERIC_ZERTIFIKAT_FEHLT, "Für den Versand ist ein Zertifikat erforderlich."},
	{ERIC_POSTFACH, "Das Postfach des Servers kann nicht gelesen oder geschrieben werden."},
	{ERIC_DEKODIERUNG, "Die Daten können nicht dekodiert werden."},
	{ERIC_FEHLERTEXT_UNBEKANNT, "Zu diesem Fehlercode ist kein Text vorhanden."},
	{ERIC_STEUERNUMMER_UNGUELTIG, "Die Steuernummer ist ungültig."},
	{ERIC_IDNR_UNGUELTIG, "Die Identifikationsnummer ist ungültig."},
	{ERIC_BIC_UNGUELTIG, "Die BIC ist ungültig."},
	{ERIC_IBAN_UNGUELTIG, "Die IBAN ist ungültig."},
	{ERIC_BUFA_UNGUELTIG, "Die Bundesfinanzamtsnummer ist ungültig."},
	{ERIC_BESCHEID_STNR_UNGUELTIG, "Die Steuernummer passt nicht zur Schreibweise des Bundeslandes."},
};

int puffer_setzen(eric_puffer *puffer, const char *daten, size_t laenge)
{
	char *neu = malloc(laenge + 1);

	if (neu == NULL) {
		return ERIC_PARAMETER;
	}
	if (laenge > 0) {
		memcpy(neu, daten, laenge);
	}
	neu[laenge] = '\0';
	free(puffer->inhalt);
	puffer->inhalt = neu;
	puffer->laenge = laenge;
	return ERIC_OK;
}

int puffer_text(eric_puffer *puffer, const char *text)
{
	return puffer_setzen(puffer, text, strlen(text));
}

void meldung(eric_meldungen *meldungen, const char *nummer, const char *format, ...)
{
	va_list argumente;
	char *text = NULL;
	char **nummern = realloc(meldungen->nummer, (meldungen->anzahl + 1) * sizeof(char *));

	if (nummern == NULL) {
		return;
	}
	meldungen->nummer = nummern;
	char **texte = realloc(meldungen->text, (meldungen->anzahl + 1) * sizeof(char *));
	if (texte == NULL) {
		return;
	}
	meldungen->text = texte;
	va_start(argumente, format);
	if (vasprintf(&text, format, argumente) < 0) {
		text = NULL;
	}
	va_end(argumente);
	if (text == NULL) {
		return;
	}
	meldungen->nummer[meldungen->anzahl] = strdup(nummer);
	meldungen->text[meldungen->anzahl] = text;
	meldungen->anzahl++;
}

void meldungen_freigeben(eric_meldungen *meldungen)
{
	for (size_t i = 0; i < meldungen->anzahl; i++) {
		free(meldungen->nummer[i]);
		free(meldungen->text[i]);
	}
	free(meldungen->nummer);
	free(meldungen->text);
	meldungen->nummer = NULL;
	meldungen->text = NULL;
	meldungen->anzahl = 0;
}

ERIC_API eric_instanz *EricMtInstanzErzeugen(const char *pluginPfad, const char *logPfad)
{
	(void) pluginPfad;
	xmlInitParser();

	eric_instanz *instanz = calloc(1, sizeof(eric_instanz));
	if (instanz == NULL) {
		return NULL;
	}
	/* The servers keep their mailbox in one place per user, whatever log folder is given. */
	(void) logPfad;
	const char *heim = getenv("HOME");
	struct passwd *benutzer = heim == NULL ? getpwuid(getuid()) : NULL;
	if (benutzer != NULL) {
		heim = benutzer->pw_dir;
	}
	if (heim == NULL || asprintf(&instanz->postfach, "%s/.ericapi-stand-in/postfach", heim) < 0) {
		free(instanz);
		return NULL;
	}
	instanz->naechstesZertifikat = 1;
	instanz->naechsterTransfer = 1;
	return instanz;
}

ERIC_API int EricMtEinstellungAlleZuruecksetzen(eric_instanz *instanz)
{
	if (instanz == NULL) {
		return ERIC_PARAMETER;
	}
	for (size_t i = 0; i < instanz->anzahlEinstellungen; i++) {
		free(instanz->einstellungen[i].name);
		free(instanz->einstellungen[i].wert);
	}
	free(instanz->einstellungen);
	instanz->einstellungen = NULL;
	instanz->anzahlEinstellungen = 0;
	return ERIC_OK;
}

ERIC_API int EricMtInstanzFreigeben(eric_instanz *instanz)
{
	if (EricMtEinstellungAlleZuruecksetzen(instanz) != ERIC_OK) {
		return ERIC_PARAMETER;
	}
	for (size_t i = 0; i < instanz->anzahlZertifikate; i++) {
		free(instanz->zertifikate[i].pfad);
	}
	free(instanz->zertifikate);
	free(instanz->postfach);
	free(instanz);
	return ERIC_OK;
}

ERIC_API int EricMtVersion(eric_instanz *instanz, eric_puffer *puffer)
{
	char text[256];

	if (instanz == NULL || puffer == NULL) {
		return ERIC_PARAMETER;
	}
	snprintf(text, sizeof(text), "ericapi (Stellvertreter) 1.0; libxml2 %s; %s",
			LIBXML_DOTTED_VERSION, OPENSSL_VERSION_TEXT);
	return puffer_text(puffer, text);
}

ERIC_API int EricMtEinstellungSetzen(eric_instanz *instanz, const char *name, const char *wert)
{
	size_t i;

	if (instanz == NULL || name == NULL) {
		return ERIC_PARAMETER;
	}
	for (i = 0; i < sizeof(einstellungsnamen) / sizeof(einstellungsnamen[0]); i++) {
		if (strcmp(name, einstellungsnamen[i]) == 0) {
			break;
		}
	}
	if (i == sizeof(einstellungsnamen) / sizeof(einstellungsnamen[0])) {
		return ERIC_EINSTELLUNG_UNBEKANNT;
	}

	char *neuerWert = strdup(wert != NULL ? wert : "");
	if (neuerWert == NULL) {
		return ERIC_PARAMETER;
	}
	for (i = 0; i < instanz->anzahlEinstellungen; i++) {
		if (strcmp(instanz->einstellungen[i].name, name) == 0) {
			free(instanz->einstellungen[i].wert);
			instanz->einstellungen[i].wert = neuerWert;
			return ERIC_OK;
		}
	}

	eric_einstellung *liste = realloc(instanz->einstellungen,
			(instanz->anzahlEinstellungen + 1) * sizeof(eric_einstellung));
	char *neuerName = strdup(name);
	if (liste == NULL || neuerName == NULL) {
		if (liste != NULL) {
			instanz->einstellungen = liste;
		}
		free(neuerName);
		free(neuerWert);
		return ERIC_PARAMETER;
	}
	instanz->einstellungen = liste;
	liste[instanz->anzahlEinstellungen].name = neuerName;
	liste[instanz->anzahlEinstellungen].wert = neuerWert;
	instanz->anzahlEinstellungen++;
	return ERIC_OK;
}

ERIC_API int EricMtHoleFehlertext(eric_instanz *instanz, int code, eric_puffer *puffer)
{
	if (instanz == NULL || puffer == NULL) {
		return ERIC_PARAMETER;
	}
	for (size_t i = 0; i < sizeof(fehlertexte) / sizeof(fehlertexte[0]); i++) {
		if (fehlertexte[i].code == code) {
			return puffer_text(puffer, fehlertexte[i].text);
		}
	}
	puffer_text(puffer, "Zu diesem Fehlercode ist kein Text vorhanden.");
	return ERIC_FEHLERTEXT_UNBEKANNT;
}

ERIC_API eric_puffer *EricMtRueckgabepufferErzeugen(eric_instanz *instanz)
{
	if (instanz == NULL) {
		return NULL;
	}
	eric_puffer *puffer = calloc(1, sizeof(eric_puffer));
	if (puffer == NULL) {
		return NULL;
	}
	puffer->inhalt = calloc(1, 1);
	if (puffer->inhalt == NULL) {
		free(puffer);
		return NULL;
	}
	return puffer;
}

ERIC_API int EricMtRueckgabepufferFreigeben(eric_instanz *instanz, eric_puffer *puffer)
{
	if (instanz == NULL || puffer == NULL) {
		return ERIC_PARAMETER;
	}
	free(puffer->inhalt);
	free(puffer);
	return ERIC_OK;
}

ERIC_API const char *EricMtRueckgabepufferInhalt(eric_instanz *instanz, eric_puffer *puffer)
{
	(void) instanz;
	if (puffer == NULL) {
		return NULL;
	}
	return puffer->inhalt;
}

ERIC_API int EricMtRueckgabepufferLaenge(eric_instanz *instanz, eric_puffer *puffer)
{
	(void) instanz;
	if (puffer == NULL) {
		return 0;
	}
	return (int) puffer->laenge;
}
