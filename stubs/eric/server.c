/*
 * Stand-in for the tax administration's ERiC library (ericapi) and the servers behind it, for
 * development and tests. This part: the server. It answers each transfer with a fresh
 * TransferTicket, checks the content of each report or storno, writes the processing protocol
 * and keeps it in a mailbox folder of the user, ~/.ericapi-stand-in/postfach (HOME, else the
 * user's home folder), whatever log folder an instance is given, so that later runs find it:
 *   postfach/transfers/<TransferTicket>/  art (KM or STORNO), kmid, status (angenommen,
 *                                         abgelehnt, storniert), protokolle (ids), sendung.xml
 *   postfach/pakete/<id>.xml             the protocol
 */
#include <dirent.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#include <openssl/rand.h>

#include "ericapi.h"

static const char *const kopf_reihenfolge[] = {
	"Verfahren", "DatenArt", "Vorgang", "TransferTicket", "Testmerker", "Empfaenger", "HerstellerID",
	"DatenLieferant", "RC", "VersionClient", "Zusatz", "Datei", NULL
};

static const char *const nutzdatenkopf_reihenfolge[] = {
	"NutzdatenTicket", "Empfaenger", "DatenLieferant", "RC", NULL
};

/* Content rules of the server, with the numbers written to NdSFehler/FehlerNummer. */
#define FEHLER_ZAHLUNG_VOR_ANTRAG  "100001"
#define FEHLER_BETRAG_UEBER_BEWILLIGT "100002"
#define FEHLER_KMID_VERGEBEN       "100003"
#define FEHLER_STORNO_OHNE_KM      "200001"
#define FEHLER_STORNO_BEREITS      "200002"

static char *pfad(const eric_instanz *instanz, const char *teil1, const char *teil2, const char *teil3)
{
	char *ergebnis = NULL;

	if (asprintf(&ergebnis, "%s%s%s%s%s%s%s", instanz->postfach,
			teil1 != NULL ? "/" : "", teil1 != NULL ? teil1 : "",
			teil2 != NULL ? "/" : "", teil2 != NULL ? teil2 : "",
			teil3 != NULL ? "/" : "", teil3 != NULL ? teil3 : "") < 0) {
		return NULL;
	}
	return ergebnis;
}

static int verzeichnis_anlegen(const char *verzeichnis)
{
	char *kopie = strdup(verzeichnis);

	if (kopie == NULL) {
		return -1;
	}
	for (char *p = kopie + 1; *p != '\0'; p++) {
		if (*p == '/') {
			*p = '\0';
			if (mkdir(kopie, 0700) != 0 && errno != EEXIST) {
				free(kopie);
				return -1;
			}
			*p = '/';
		}
	}
	int rc = mkdir(kopie, 0700) != 0 && errno != EEXIST ? -1 : 0;
	free(kopie);
	return rc;
}

static char *datei_lesen(const char *name, size_t *laenge)
{
	FILE *datei = name != NULL ? fopen(name, "rb") : NULL;
	char *ergebnis = NULL;
	size_t groesse = 0, gelesen;
	char block[4096];

	if (datei == NULL) {
		return NULL;
	}
	while ((gelesen = fread(block, 1, sizeof(block), datei)) > 0) {
		char *neu = realloc(ergebnis, groesse + gelesen + 1);
		if (neu == NULL) {
			free(ergebnis);
			fclose(datei);
			return NULL;
		}
		ergebnis = neu;
		memcpy(ergebnis + groesse, block, gelesen);
		groesse += gelesen;
	}
	fclose(datei);
	if (ergebnis == NULL) {
		ergebnis = calloc(1, 1);
	} else {
		ergebnis[groesse] = '\0';
	}
	if (laenge != NULL) {
		*laenge = groesse;
	}
	return ergebnis;
}

/* Writes through a temporary file, so a reader never sees half a file. */
static int datei_schreiben(const char *name, const char *daten, size_t laenge)
{
	char *temporaer = NULL;

	if (name == NULL || asprintf(&temporaer, "%s.neu", name) < 0) {
		return -1;
	}
	FILE *datei = fopen(temporaer, "wb");
	int rc = -1;
	if (datei != NULL) {
		int geschrieben = fwrite(daten, 1, laenge, datei) == laenge;
		if (fclose(datei) == 0 && geschrieben && rename(temporaer, name) == 0) {
			rc = 0;
		}
	}
	if (rc != 0) {
		unlink(temporaer);
	}
	free(temporaer);
	return rc;
}

static int transfer_datei_schreiben(const eric_instanz *instanz, const char *ticket, const char *name,
		const char *text)
{
	char *datei = pfad(instanz, "transfers", ticket, name);
	int rc = datei_schreiben(datei, text, strlen(text));
	free(datei);
	return rc;
}

/* A one-line file of a transfer, without the line end; NULL when missing. */
static char *transfer_datei_lesen(const eric_instanz *instanz, const char *ticket, const char *name)
{
	char *datei = pfad(instanz, "transfers", ticket, name);
	char *text = datei_lesen(datei, NULL);

	free(datei);
	if (text != NULL) {
		text[strcspn(text, "\r\n")] = '\0';
	}
	return text;
}

/* 32 hexadecimal digits from the random generator, for tickets and ids. */
static int neue_kennung(char kennung[33])
{
	unsigned char zufall[16];

	if (RAND_bytes(zufall, sizeof(zufall)) != 1) {
		return -1;
	}
	for (size_t i = 0; i < sizeof(zufall); i++) {
		snprintf(kennung + 2 * i, 3, "%02x", zufall[i]);
	}
	return 0;
}

static void datum_anzeigen(const char *datum, char anzeige[11])
{
	snprintf(anzeige, 11, "%.2s.%.2s.%.4s", datum + 6, datum + 4, datum);
}

static void betrag_anzeigen(long long cent, char anzeige[32])
{
	long long betrag = cent < 0 ? -cent : cent;

	snprintf(anzeige, 32, "%s%lld,%02lld", cent < 0 ? "-" : "", betrag / 100, betrag % 100);
}

/*
 * The transfer of the report with this KmId in the given status, if any. Reports with other
 * KmIds, stornos and tickets that are not plain names are skipped.
 */
static char *suche_kontrollmitteilung(const eric_instanz *instanz, const char *kmid, const char *status)
{
	char *verzeichnis = pfad(instanz, "transfers", NULL, NULL);
	DIR *liste = verzeichnis != NULL ? opendir(verzeichnis) : NULL;
	char *ergebnis = NULL;
	struct dirent *eintrag;

	free(verzeichnis);
	if (liste == NULL) {
		return NULL;
	}
	while (ergebnis == NULL && (eintrag = readdir(liste)) != NULL) {
		if (!ist_ticket(eintrag->d_name)) {
			continue;
		}
		char *art = transfer_datei_lesen(instanz, eintrag->d_name, "art");
		char *id = transfer_datei_lesen(instanz, eintrag->d_name, "kmid");
		char *stand = transfer_datei_lesen(instanz, eintrag->d_name, "status");
		if (art != NULL && id != NULL && stand != NULL && strcmp(art, "KM") == 0
				&& strcmp(id, kmid) == 0 && strcmp(stand, status) == 0) {
			ergebnis = strdup(eintrag->d_name);
		}
		free(art);
		free(id);
		free(stand);
	}
	closedir(liste);
	return ergebnis;
}

/*
 * Content rules for a report: no payment before the date of the Antrag, no payment above the
 * granted amount, and a KmId that no accepted report carries yet.
 */
static void inhalt_kontrollmitteilung(const eric_instanz *instanz, xmlNodePtr km, const char *kmid,
		eric_meldungen *fehler)
{
	xmlNodePtr flh = kind(km, "FLH");
	char *antrag = kind_inhalt(kind(flh, "Antrag"), "Datum");
	char zahlungstag[32], vergleichswert[32], bewilligung[32];

	for (xmlNodePtr zahlung = kind(flh, "Zahlung"); zahlung != NULL; zahlung = naechstes(zahlung, "Zahlung")) {
		char *datum = kind_inhalt(zahlung, "Datum");
		char *betrag = kind_inhalt(zahlung, "Betrag");
		char *bewilligt = kind_inhalt(zahlung, "Bewilligt");
		long long centBetrag, centBewilligt;

		if (!ist_datum(datum)) {
			free(datum);
			free(betrag);
			free(bewilligt);
			continue;
		}
		datum_anzeigen(datum, zahlungstag);
		if (ist_datum(antrag) && strcmp(datum, antrag) < 0) {
			datum_anzeigen(antrag, vergleichswert);
			meldung(fehler, FEHLER_ZAHLUNG_VOR_ANTRAG, "Die Zahlung vom %s liegt vor dem Datum des Antrags (%s); "
					"eine Flutopferhilfe kann erst nach dem Antrag ausgezahlt werden.", zahlungstag, vergleichswert);
		}
		if (betrag_in_cent(betrag, &centBetrag) && betrag_in_cent(bewilligt, &centBewilligt)
				&& centBetrag > centBewilligt) {
			betrag_anzeigen(centBetrag, vergleichswert);
			betrag_anzeigen(centBewilligt, bewilligung);
			meldung(fehler, FEHLER_BETRAG_UEBER_BEWILLIGT, "Der Betrag der Zahlung vom %s (%s Euro) ist höher als "
					"die bewilligte Leistung (%s Euro).", zahlungstag, vergleichswert, bewilligung);
		}
		free(datum);
		free(betrag);
		free(bewilligt);
	}
	free(antrag);

	char *vorhanden = suche_kontrollmitteilung(instanz, kmid, "angenommen");
	if (vorhanden == NULL) {
		vorhanden = suche_kontrollmitteilung(instanz, kmid, "storniert");
	}
	if (vorhanden != NULL) {
		meldung(fehler, FEHLER_KMID_VERGEBEN, "Eine Kontrollmitteilung mit der KmId %s wurde bereits angenommen.", kmid);
	}
	free(vorhanden);
}

/* Content rule for a storno: its KmId names an accepted, not yet cancelled report. */
static char *inhalt_storno(const eric_instanz *instanz, const char *kmid, eric_meldungen *fehler)
{
	char *ziel = suche_kontrollmitteilung(instanz, kmid, "angenommen");

	if (ziel == NULL) {
		char *storniert = suche_kontrollmitteilung(instanz, kmid, "storniert");
		if (storniert != NULL) {
			meldung(fehler, FEHLER_STORNO_BEREITS, "Die Kontrollmitteilung mit der KmId %s ist bereits storniert.", kmid);
		} else {
			meldung(fehler, FEHLER_STORNO_OHNE_KM, "Zur KmId %s gibt es keine angenommene Kontrollmitteilung.", kmid);
		}
		free(storniert);
	}
	return ziel;
}

static char *protokoll_erstellen(const char *nutzdatenTicket, const eric_meldungen *fehler, size_t *laenge)
{
	char zeit[16];
	time_t jetzt = time(NULL);
	struct tm lokal;

	localtime_r(&jetzt, &lokal);
	strftime(zeit, sizeof(zeit), "%Y%m%d%H%M%S", &lokal);

	xmlDocPtr dokument;
	xmlNodePtr wurzel = wurzel_anlegen(&dokument, NS_PROT, "Protokoll");
	xmlNsPtr ns = wurzel->ns;
	xmlNewTextChild(wurzel, ns, BAD_CAST "ZeitStempel", BAD_CAST zeit);
	xmlNodePtr datenteil = xmlNewChild(wurzel, ns, BAD_CAST "DatenTeil", NULL);
	xmlNewTextChild(datenteil, ns, BAD_CAST "Code", BAD_CAST (fehler->anzahl == 0 ? "0" : "1"));
	xmlNewTextChild(datenteil, ns, BAD_CAST "Text", BAD_CAST (fehler->anzahl == 0
			? "Verarbeitung fehlerfrei." : "Verarbeitung mit Fehlern."));
	xmlNodePtr block = xmlNewChild(datenteil, ns, BAD_CAST "Nutzdatenblock", NULL);
	xmlNewTextChild(block, ns, BAD_CAST "NutzdatenTicket", BAD_CAST nutzdatenTicket);
	xmlNewTextChild(block, ns, BAD_CAST "Code", BAD_CAST (fehler->anzahl == 0 ? "0" : "1"));
	xmlNewTextChild(block, ns, BAD_CAST "Text", BAD_CAST (fehler->anzahl == 0
			? "Die Nutzdaten wurden angenommen." : "Die Nutzdaten wurden wegen inhaltlicher Fehler abgelehnt."));
	for (size_t i = 0; i < fehler->anzahl; i++) {
		xmlNodePtr nds = xmlNewChild(block, ns, BAD_CAST "NdSFehler", NULL);
		xmlNewTextChild(nds, ns, BAD_CAST "FehlerNummer", BAD_CAST fehler->nummer[i]);
		xmlNewTextChild(nds, ns, BAD_CAST "FehlerText", BAD_CAST fehler->text[i]);
	}
	char *text = dokument_text(dokument, laenge);
	xmlFreeDoc(dokument);
	return text;
}

/* Processes a sent report or storno: the protocol is made now and kept in the mailbox. */
static int kontrollmitteilung_annehmen(eric_instanz *instanz, xmlDocPtr sendung, const char *ticket)
{
	eric_meldungen fehler = {0};
	char id[33];
	size_t laenge;
	int rc = ERIC_POSTFACH;
	char *zielTicket = NULL;
	char *protokoll = NULL, *datei = NULL, *text = NULL;

	xmlNodePtr nutzdaten = nutzdaten_element(sendung, NULL);
	int storno = ist_element(nutzdaten, NS_STORNO, "KMStorno");
	char *kmid = anweisung_kmid(nutzdaten);
	char *nutzdatenTicket = kind_inhalt(kind(kind(kind(xmlDocGetRootElement(sendung), "DatenTeil"),
			"Nutzdatenblock"), "NutzdatenHeader"), "NutzdatenTicket");

	if (kmid == NULL || nutzdatenTicket == NULL || neue_kennung(id) != 0) {
		goto ende;
	}
	if (storno) {
		zielTicket = inhalt_storno(instanz, kmid, &fehler);
	} else {
		inhalt_kontrollmitteilung(instanz, nutzdaten, kmid, &fehler);
	}

	protokoll = protokoll_erstellen(nutzdatenTicket, &fehler, &laenge);
	datei = pfad(instanz, "pakete", NULL, NULL);
	if (protokoll == NULL || datei == NULL || verzeichnis_anlegen(datei) != 0) {
		goto ende;
	}
	free(datei);
	datei = pfad(instanz, "transfers", ticket, NULL);
	if (datei == NULL || verzeichnis_anlegen(datei) != 0) {
		goto ende;
	}
	free(datei);
	datei = NULL;
	if (asprintf(&datei, "%s/pakete/%s.xml", instanz->postfach, id) < 0) {
		datei = NULL;
		goto ende;
	}
	text = dokument_text(sendung, &laenge);
	if (datei_schreiben(datei, protokoll, strlen(protokoll)) != 0 || text == NULL
			|| transfer_datei_schreiben(instanz, ticket, "sendung.xml", text) != 0
			|| transfer_datei_schreiben(instanz, ticket, "art", storno ? "STORNO\n" : "KM\n") != 0
			|| transfer_datei_schreiben(instanz, ticket, "kmid", kmid) != 0
			|| transfer_datei_schreiben(instanz, ticket, "status", fehler.anzahl == 0 ? "angenommen\n" : "abgelehnt\n") != 0) {
		goto ende;
	}
	free(text);
	text = NULL;
	if (asprintf(&text, "%s\n", id) < 0 || transfer_datei_schreiben(instanz, ticket, "protokolle", text) != 0) {
		goto ende;
	}
	if (storno && zielTicket != NULL && fehler.anzahl == 0
			&& transfer_datei_schreiben(instanz, zielTicket, "status", "storniert\n") != 0) {
		goto ende;
	}
	rc = ERIC_OK;

ende:
	free(text);
	free(datei);
	free(protokoll);
	free(zielTicket);
	free(kmid);
	free(nutzdatenTicket);
	meldungen_freigeben(&fehler);
	return rc;
}

/* Removes the named children and inserts a new one at its place in the given order. */
static xmlNodePtr kind_einfuegen(xmlNodePtr eltern, const char *const reihenfolge[], const char *name,
		const char *text)
{
	int rang = 0;

	for (xmlNodePtr k = eltern->children, n; k != NULL; k = n) {
		n = k->next;
		if (ist_element(k, NULL, name)) {
			xmlUnlinkNode(k);
			xmlFreeNode(k);
		}
	}
	while (reihenfolge[rang] != NULL && strcmp(reihenfolge[rang], name) != 0) {
		rang++;
	}
	xmlNodePtr neu = xmlNewDocNode(eltern->doc, eltern->ns, BAD_CAST name, NULL);
	if (text != NULL) {
		xmlNodeAddContent(neu, BAD_CAST text);
	}
	for (xmlNodePtr k = eltern->children; k != NULL; k = k->next) {
		if (k->type != XML_ELEMENT_NODE) {
			continue;
		}
		for (int i = rang + 1; reihenfolge[i] != NULL; i++) {
			if (xmlStrEqual(k->name, BAD_CAST reihenfolge[i])) {
				return xmlAddPrevSibling(k, neu);
			}
		}
	}
	return xmlAddChild(eltern, neu);
}

static void rc_setzen(xmlNodePtr eltern, const char *const reihenfolge[], const char *code, const char *text)
{
	xmlNodePtr rcKnoten = kind_einfuegen(eltern, reihenfolge, "RC", NULL);
	xmlNodePtr rueckgabe = xmlNewChild(rcKnoten, eltern->ns, BAD_CAST "Rueckgabe", NULL);

	xmlNewTextChild(rueckgabe, eltern->ns, BAD_CAST "Code", BAD_CAST code);
	xmlNewTextChild(rueckgabe, eltern->ns, BAD_CAST "Text", BAD_CAST text);
}

/* Replaces the content of Nutzdaten by a Datenabholung element of version 18. */
static xmlNodePtr datenabholung_anlegen(xmlNodePtr nutzdaten)
{
	while (nutzdaten->children != NULL) {
		xmlNodePtr k = nutzdaten->children;
		xmlUnlinkNode(k);
		xmlFreeNode(k);
	}
	xmlNodePtr abholung = xmlNewDocNode(nutzdaten->doc, NULL, BAD_CAST "Datenabholung", NULL);
	xmlNsPtr ns = xmlNewNs(abholung, BAD_CAST NS_DA, NULL);
	xmlSetNs(abholung, ns);
	xmlNewProp(abholung, BAD_CAST "version", BAD_CAST "18");
	xmlAddChild(nutzdaten, abholung);
	return abholung;
}

/*
 * Answers an Anfrage with one Id for each protocol kept for its Lieferticket, and an Abholung
 * with the data packet of its id. Returns the text for the Nutzdaten RC, or NULL when all is well.
 */
static const char *datenabholung_beantworten(const eric_instanz *instanz, xmlDocPtr anfrageDokument,
		xmlDocPtr antwort, char **fehlertext)
{
	xmlNodePtr nutzdaten;
	xmlNodePtr datenabholung = nutzdaten_element(anfrageDokument, NULL);
	nutzdaten_element(antwort, &nutzdaten);
	xmlNodePtr anfrage = kind(datenabholung, "Anfrage");

	*fehlertext = NULL;
	if (anfrage != NULL) {
		xmlChar *ticket = xmlGetNoNsProp(anfrage, BAD_CAST "lieferticket");
		xmlNodePtr abholung = datenabholung_anlegen(nutzdaten);
		xmlNodePtr neu = xmlNewChild(abholung, abholung->ns, BAD_CAST "Anfrage", NULL);
		xmlNewProp(neu, BAD_CAST "lieferticket", ticket);
		char *protokollDatei = pfad(instanz, "transfers", (char *) ticket, "protokolle");
		char *alle = datei_lesen(protokollDatei, NULL);
		for (char *rest = alle, *id; alle != NULL && (id = strsep(&rest, "\n")) != NULL;) {
			char *paket = NULL;
			size_t laenge;
			if (!ist_ticket(id) || asprintf(&paket, "%s/pakete/%s.xml", instanz->postfach, id) < 0) {
				continue;
			}
			char *daten = datei_lesen(paket, &laenge);
			if (daten != NULL) {
				char groesse[32];
				snprintf(groesse, sizeof(groesse), "%zu", 4 * ((laenge + 2) / 3));
				xmlNodePtr eintrag = xmlNewChild(neu, abholung->ns, BAD_CAST "Id", NULL);
				xmlNewProp(eintrag, BAD_CAST "id", BAD_CAST id);
				xmlNewProp(eintrag, BAD_CAST "groesse", BAD_CAST groesse);
			}
			free(daten);
			free(paket);
		}
		free(alle);
		free(protokollDatei);
		xmlFree(ticket);
		return NULL;
	}

	xmlChar *id = xmlGetNoNsProp(kind(datenabholung, "Abholung"), BAD_CAST "id");
	char *paket = NULL;
	size_t laenge;
	char *daten = NULL;
	if (asprintf(&paket, "%s/pakete/%s.xml", instanz->postfach, (char *) id) >= 0) {
		daten = datei_lesen(paket, &laenge);
	}
	free(paket);
	if (daten == NULL) {
		while (nutzdaten->children != NULL) {
			xmlNodePtr k = nutzdaten->children;
			xmlUnlinkNode(k);
			xmlFreeNode(k);
		}
		if (asprintf(fehlertext, "Zur Id %s ist kein Datenpaket vorhanden.", (char *) id) < 0) {
			*fehlertext = NULL;
		}
		xmlFree(id);
		return *fehlertext != NULL ? *fehlertext : "Das Datenpaket ist nicht vorhanden.";
	}
	char *kodiert = base64_kodieren((unsigned char *) daten, laenge);
	xmlNodePtr abholung = datenabholung_anlegen(nutzdaten);
	xmlNodePtr neu = xmlNewChild(abholung, abholung->ns, BAD_CAST "Abholung", NULL);
	xmlNewProp(neu, BAD_CAST "id", id);
	xmlNewTextChild(neu, abholung->ns, BAD_CAST "Datenpaket", BAD_CAST (kodiert != NULL ? kodiert : ""));
	free(kodiert);
	free(daten);
	xmlFree(id);
	return NULL;
}

static int rueckgabe_transfer(eric_puffer *rueckgabe, const char *ticket)
{
	xmlDocPtr dokument;
	xmlNodePtr wurzel = wurzel_anlegen(&dokument, NS_EBV, "EricBearbeiteVorgang");
	xmlNodePtr transfers = xmlNewChild(wurzel, wurzel->ns, BAD_CAST "Transfers", NULL);
	xmlNodePtr transfer = xmlNewChild(transfers, wurzel->ns, BAD_CAST "Transfer", NULL);

	xmlNewTextChild(transfer, wurzel->ns, BAD_CAST "TransferTicket", BAD_CAST ticket);
	return dokument_setzen(rueckgabe, dokument);
}

/*
 * The server side of a send. The answer is the sent envelope with a fresh TransferTicket and the
 * return codes in its headers; for a Datenabholung its Nutzdaten hold the answer.
 */
int server_uebermitteln(eric_instanz *instanz, xmlDocPtr sendung, int datenabholung,
		eric_puffer *rueckgabe, eric_puffer *antwort)
{
	char ticket[33];
	char *fehlertext = NULL;
	const char *nutzdatenFehler = NULL;
	int rc;

	if (neue_kennung(ticket) != 0) {
		return ERIC_POSTFACH;
	}
	xmlDocPtr dokument = xmlCopyDoc(sendung, 1);
	if (dokument == NULL) {
		return ERIC_PARAMETER;
	}
	if (datenabholung) {
		nutzdatenFehler = datenabholung_beantworten(instanz, sendung, dokument, &fehlertext);
	} else {
		rc = kontrollmitteilung_annehmen(instanz, sendung, ticket);
		if (rc != ERIC_OK) {
			xmlFreeDoc(dokument);
			return rc;
		}
	}

	xmlNodePtr wurzel = xmlDocGetRootElement(dokument);
	xmlNodePtr kopf = kind(wurzel, "TransferHeader");
	kind_einfuegen(kopf, kopf_reihenfolge, "TransferTicket", ticket);
	rc_setzen(kopf, kopf_reihenfolge, "0", "Der Transfer wurde angenommen.");
	xmlNodePtr block = kind(kind(wurzel, "DatenTeil"), "Nutzdatenblock");
	rc_setzen(kind(block, "NutzdatenHeader"), nutzdatenkopf_reihenfolge, nutzdatenFehler != NULL ? "1" : "0",
			nutzdatenFehler != NULL ? nutzdatenFehler : "Die Nutzdaten wurden angenommen.");
	free(fehlertext);

	rc = dokument_setzen(antwort, dokument);
	if (rc != ERIC_OK) {
		return rc;
	}
	rc = rueckgabe_transfer(rueckgabe, ticket);
	if (rc != ERIC_OK) {
		return rc;
	}
	return nutzdatenFehler != NULL ? ERIC_SERVER_NUTZDATEN : ERIC_OK;
}
