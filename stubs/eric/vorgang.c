/*
 * Stand-in for the tax administration's ERiC library (ericapi) and the servers behind it, for
 * development and tests. This part: the XML check, and EricMtBearbeiteVorgang with the rule
 * checks made before anything is sent; the sending itself is in server.c.
 */
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include <libxml/parser.h>
#include <libxml/xmlerror.h>

#include "ericapi.h"

#define FLAG_VALIDIEREN 2
#define FLAG_SENDEN     4

int ist_element(xmlNodePtr knoten, const char *ns, const char *name)
{
	return knoten != NULL && knoten->type == XML_ELEMENT_NODE
			&& xmlStrEqual(knoten->name, BAD_CAST name)
			&& (ns == NULL || (knoten->ns != NULL && xmlStrEqual(knoten->ns->href, BAD_CAST ns)));
}

/* Children are found by local name; the namespaces are checked on the root elements only. */
xmlNodePtr kind(xmlNodePtr knoten, const char *name)
{
	if (knoten == NULL) {
		return NULL;
	}
	for (xmlNodePtr k = knoten->children; k != NULL; k = k->next) {
		if (ist_element(k, NULL, name)) {
			return k;
		}
	}
	return NULL;
}

xmlNodePtr naechstes(xmlNodePtr knoten, const char *name)
{
	for (xmlNodePtr k = knoten->next; k != NULL; k = k->next) {
		if (ist_element(k, NULL, name)) {
			return k;
		}
	}
	return NULL;
}

/* The text of an element without leading and trailing white space, or NULL without element. */
char *inhalt(xmlNodePtr knoten)
{
	if (knoten == NULL) {
		return NULL;
	}
	xmlChar *text = xmlNodeGetContent(knoten);
	if (text == NULL) {
		return strdup("");
	}
	char *anfang = (char *) text;
	while (isspace((unsigned char) *anfang)) {
		anfang++;
	}
	size_t laenge = strlen(anfang);
	while (laenge > 0 && isspace((unsigned char) anfang[laenge - 1])) {
		laenge--;
	}
	char *ergebnis = strndup(anfang, laenge);
	xmlFree(text);
	return ergebnis;
}

char *kind_inhalt(xmlNodePtr knoten, const char *name)
{
	return inhalt(kind(knoten, name));
}

static int ist_leer(const char *text)
{
	return text == NULL || *text == '\0';
}

/* The only element inside Norrivia/DatenTeil/Nutzdatenblock/Nutzdaten, or NULL. */
xmlNodePtr nutzdaten_element(xmlDocPtr dokument, xmlNodePtr *nutzdaten)
{
	xmlNodePtr ergebnis = NULL;
	xmlNodePtr knoten = kind(kind(kind(xmlDocGetRootElement(dokument), "DatenTeil"), "Nutzdatenblock"), "Nutzdaten");

	if (nutzdaten != NULL) {
		*nutzdaten = knoten;
	}
	if (knoten == NULL) {
		return NULL;
	}
	for (xmlNodePtr k = knoten->children; k != NULL; k = k->next) {
		if (k->type == XML_ELEMENT_NODE) {
			if (ergebnis != NULL) {
				return NULL;
			}
			ergebnis = k;
		}
	}
	return ergebnis;
}

/* Year, "-FLH-" and 80 letters or digits, as the program makes them. */
int ist_kmid(const char *kmid)
{
	if (kmid == NULL || strlen(kmid) != 89 || strncmp(kmid + 4, "-FLH-", 5) != 0) {
		return 0;
	}
	for (int i = 0; i < 89; i++) {
		if ((i < 4 && !isdigit((unsigned char) kmid[i])) || (i >= 9 && !isalnum((unsigned char) kmid[i]))) {
			return 0;
		}
	}
	return 1;
}

/* Tickets and ids are 1 to 64 letters or digits; only such names are used in the mailbox. */
int ist_ticket(const char *ticket)
{
	size_t laenge = ticket != NULL ? strlen(ticket) : 0;

	if (laenge == 0 || laenge > 64) {
		return 0;
	}
	for (size_t i = 0; i < laenge; i++) {
		if (!isalnum((unsigned char) ticket[i])) {
			return 0;
		}
	}
	return 1;
}

/* A date as yyyyMMdd. */
int ist_datum(const char *datum)
{
	static const int tage[] = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	if (datum == NULL || strlen(datum) != 8) {
		return 0;
	}
	for (int i = 0; i < 8; i++) {
		if (!isdigit((unsigned char) datum[i])) {
			return 0;
		}
	}
	int jahr = atoi((char[]) {datum[0], datum[1], datum[2], datum[3], '\0'});
	int monat = (datum[4] - '0') * 10 + datum[5] - '0';
	int tag = (datum[6] - '0') * 10 + datum[7] - '0';
	if (monat < 1 || monat > 12 || tag < 1 || tag > tage[monat - 1]) {
		return 0;
	}
	return !(monat == 2 && tag == 29 && !(jahr % 4 == 0 && (jahr % 100 != 0 || jahr % 400 == 0)));
}

/* An amount such as "-1234.50" or "17" in cents. */
int betrag_in_cent(const char *betrag, long long *cent)
{
	long long wert = 0;
	int ziffern = 0, nachkomma = -1, negativ = 0;

	if (betrag == NULL) {
		return 0;
	}
	if (*betrag == '-') {
		negativ = 1;
		betrag++;
	}
	for (; *betrag != '\0'; betrag++) {
		if (*betrag == '.' && nachkomma < 0 && ziffern > 0) {
			nachkomma = 0;
		} else if (isdigit((unsigned char) *betrag) && ziffern < 15 && nachkomma < 2) {
			wert = wert * 10 + (*betrag - '0');
			ziffern++;
			if (nachkomma >= 0) {
				nachkomma++;
			}
		} else {
			return 0;
		}
	}
	if (ziffern == 0 || nachkomma == 0) {
		return 0;
	}
	for (int i = nachkomma < 0 ? 0 : nachkomma; i < 2; i++) {
		wert *= 10;
	}
	*cent = negativ ? -wert : wert;
	return 1;
}

/* The KmId of an Anweisung, as attribute or as element. */
char *anweisung_kmid(xmlNodePtr wurzel)
{
	xmlNodePtr anweisung = kind(wurzel, "Anweisung");

	if (anweisung == NULL) {
		return NULL;
	}
	const char *namen[] = {"kmId", "KmId"};
	for (int i = 0; i < 2; i++) {
		xmlChar *wert = xmlGetNoNsProp(anweisung, BAD_CAST namen[i]);
		if (wert != NULL) {
			char *ergebnis = strdup((char *) wert);
			xmlFree(wert);
			return ergebnis;
		}
	}
	return kind_inhalt(anweisung, "KmId");
}

char *dokument_text(xmlDocPtr dokument, size_t *laenge)
{
	xmlChar *text = NULL;
	int groesse = 0;

	xmlDocDumpMemoryEnc(dokument, &text, &groesse, "UTF-8");
	if (text == NULL) {
		return NULL;
	}
	char *ergebnis = strndup((char *) text, (size_t) groesse);
	xmlFree(text);
	if (laenge != NULL) {
		*laenge = (size_t) groesse;
	}
	return ergebnis;
}

/* A new document whose root element is name in the namespace ns (the default namespace). */
xmlNodePtr wurzel_anlegen(xmlDocPtr *dokument, const char *ns, const char *name)
{
	*dokument = xmlNewDoc(BAD_CAST "1.0");
	xmlNodePtr wurzel = xmlNewDocNode(*dokument, NULL, BAD_CAST name, NULL);
	xmlSetNs(wurzel, xmlNewNs(wurzel, BAD_CAST ns, NULL));
	xmlDocSetRootElement(*dokument, wurzel);
	return wurzel;
}

/* Writes the document into the buffer and frees it. */
int dokument_setzen(eric_puffer *puffer, xmlDocPtr dokument)
{
	size_t laenge;
	char *text = dokument_text(dokument, &laenge);

	xmlFreeDoc(dokument);
	if (text == NULL) {
		return ERIC_PARAMETER;
	}
	int rc = puffer_setzen(puffer, text, laenge);
	free(text);
	return rc;
}

static void still(void *kontext, xmlErrorPtr fehler)
{
	(void) kontext;
	(void) fehler;
}

/* Parses without network access and without entity expansion; on failure the message says why. */
static xmlDocPtr lese_xml(const char *xml, char **fehler)
{
	xmlDocPtr dokument = NULL;
	xmlParserCtxtPtr kontext = xmlNewParserCtxt();

	*fehler = NULL;
	if (kontext == NULL) {
		*fehler = strdup("Der XML-Parser kann nicht angelegt werden.");
		return NULL;
	}
	xmlSetStructuredErrorFunc(NULL, still);
	dokument = xmlCtxtReadMemory(kontext, xml, (int) strlen(xml), "eingabe.xml", "UTF-8",
			XML_PARSE_NONET | XML_PARSE_NOERROR | XML_PARSE_NOWARNING);
	if (dokument == NULL || !kontext->wellFormed || !kontext->nsWellFormed) {
		xmlErrorPtr letzter = xmlCtxtGetLastError(kontext);
		if (letzter != NULL && letzter->message != NULL) {
			size_t laenge = strlen(letzter->message);
			while (laenge > 0 && letzter->message[laenge - 1] == '\n') {
				laenge--;
			}
			if (asprintf(fehler, "Zeile %d, Spalte %d: %.*s", letzter->line, letzter->int2,
					(int) laenge, letzter->message) < 0) {
				*fehler = NULL;
			}
		}
		if (*fehler == NULL) {
			*fehler = strdup("Das Dokument ist leer oder kein XML.");
		}
		if (dokument != NULL) {
			xmlFreeDoc(dokument);
			dokument = NULL;
		}
	}
	xmlSetStructuredErrorFunc(NULL, NULL);
	xmlFreeParserCtxt(kontext);
	return dokument;
}

ERIC_API int EricMtCheckXML(eric_instanz *instanz, const char *xml, const char *datenartVersion, eric_puffer *puffer)
{
	char *fehler;

	(void) datenartVersion;
	if (instanz == NULL || puffer == NULL) {
		return ERIC_PARAMETER;
	}
	if (xml == NULL) {
		puffer_text(puffer, "Es wurde kein XML-Dokument übergeben.");
		return ERIC_PARAMETER;
	}
	xmlDocPtr dokument = lese_xml(xml, &fehler);
	if (dokument == NULL) {
		puffer_text(puffer, fehler != NULL ? fehler : "Das XML-Dokument ist nicht wohlgeformt.");
		free(fehler);
		return ERIC_XML_NICHT_WOHLGEFORMT;
	}
	xmlFreeDoc(dokument);
	puffer_text(puffer, "");
	return ERIC_OK;
}

static void pruefe_kmid(xmlNodePtr wurzel, eric_meldungen *meldungen, char **kmid)
{
	*kmid = NULL;
	if (kind(wurzel, "Anweisung") == NULL) {
		meldung(meldungen, "", "Die Anweisung fehlt.");
		return;
	}
	*kmid = anweisung_kmid(wurzel);
	if (ist_leer(*kmid)) {
		meldung(meldungen, "", "Die KmId der Anweisung fehlt.");
	} else if (!ist_kmid(*kmid)) {
		meldung(meldungen, "", "Die KmId „%s“ hat nicht die Form Jahr, „-FLH-“ und 80 Buchstaben oder Ziffern.", *kmid);
	}
}

static void pruefe_verfasser(xmlNodePtr wurzel, eric_meldungen *meldungen)
{
	xmlNodePtr verfasser = kind(wurzel, "Verfasser");

	if (verfasser == NULL) {
		meldung(meldungen, "", "Der Verfasser fehlt.");
		return;
	}
	char *name = kind_inhalt(verfasser, "Name");
	if (ist_leer(name)) {
		meldung(meldungen, "", "Der Name des Verfassers fehlt.");
	}
	free(name);
}

static void pruefe_meldejahr(const char *meldejahr, const char *kmid, eric_meldungen *meldungen)
{
	int istJahr = meldejahr != NULL && strlen(meldejahr) == 4;

	for (int i = 0; istJahr && i < 4; i++) {
		istJahr = isdigit((unsigned char) meldejahr[i]);
	}
	if (!istJahr) {
		meldung(meldungen, "", "Das Meldejahr „%s“ ist keine vierstellige Jahreszahl.", meldejahr);
	} else if (ist_kmid(kmid) && strncmp(kmid, meldejahr, 4) != 0) {
		meldung(meldungen, "", "Das Jahr der KmId (%.4s) stimmt nicht mit dem Meldejahr (%s) überein.", kmid, meldejahr);
	}
}

/* Every IdNr in the tree must pass the check of the Identifikationsnummer. */
static void pruefe_idnrn(xmlNodePtr knoten, eric_meldungen *meldungen)
{
	for (xmlNodePtr k = knoten->children; k != NULL; k = k->next) {
		if (k->type != XML_ELEMENT_NODE) {
			continue;
		}
		if (ist_element(k, NULL, "IdNr")) {
			char *idnr = inhalt(k);
			if (!pruefe_idnr(idnr)) {
				meldung(meldungen, "", "Die Identifikationsnummer „%s“ ist ungültig.", idnr);
			}
			free(idnr);
		} else {
			pruefe_idnrn(k, meldungen);
		}
	}
}

static void pruefe_kontrollmitteilung(xmlNodePtr km, eric_meldungen *meldungen)
{
	char *kmid;

	pruefe_kmid(km, meldungen, &kmid);
	pruefe_verfasser(km, meldungen);

	xmlNodePtr fall = kind(km, "BetroffenerFall");
	if (fall == NULL) {
		meldung(meldungen, "", "Der betroffene Fall fehlt.");
	} else {
		char *meldejahr = kind_inhalt(fall, "Meldejahr");
		if (meldejahr == NULL) {
			meldung(meldungen, "", "Das Meldejahr des betroffenen Falls fehlt.");
		} else {
			pruefe_meldejahr(meldejahr, kmid, meldungen);
		}
		free(meldejahr);
	}
	pruefe_idnrn(km, meldungen);

	xmlNodePtr flh = kind(km, "FLH");
	if (flh == NULL) {
		meldung(meldungen, "", "Die Angaben zur Flutopferhilfe (FLH) fehlen.");
	} else {
		xmlNodePtr zahlung = kind(flh, "Zahlung");
		if (zahlung == NULL) {
			meldung(meldungen, "", "Es ist keine Zahlung angegeben.");
		}
		for (int nummer = 1; zahlung != NULL; zahlung = naechstes(zahlung, "Zahlung"), nummer++) {
			long long cent;
			char *datum = kind_inhalt(zahlung, "Datum");
			char *betrag = kind_inhalt(zahlung, "Betrag");
			char *bewilligt = kind_inhalt(zahlung, "Bewilligt");
			if (!ist_datum(datum)) {
				meldung(meldungen, "", "Zahlung %d: Das Auszahlungsdatum „%s“ ist kein gültiges Datum.", nummer,
						datum != NULL ? datum : "");
			}
			if (!betrag_in_cent(betrag, &cent)) {
				meldung(meldungen, "", "Zahlung %d: Der Betrag „%s“ ist keine gültige Zahl.", nummer,
						betrag != NULL ? betrag : "");
			}
			if (!betrag_in_cent(bewilligt, &cent) || cent < 0) {
				meldung(meldungen, "", "Zahlung %d: Die bewilligte Leistung „%s“ ist keine gültige Zahl.", nummer,
						bewilligt != NULL ? bewilligt : "");
			}
			free(datum);
			free(betrag);
			free(bewilligt);
		}
		xmlNodePtr bank = kind(flh, "Bankverbindung");
		if (bank != NULL) {
			char *iban = kind_inhalt(bank, "IBAN");
			if (!pruefe_iban(iban)) {
				meldung(meldungen, "", "Die IBAN „%s“ der Bankverbindung ist ungültig.", iban != NULL ? iban : "");
			}
			free(iban);
		}
	}
	free(kmid);
}

static void pruefe_storno(xmlNodePtr storno, eric_meldungen *meldungen)
{
	char *kmid;
	xmlChar *art = xmlGetNoNsProp(storno, BAD_CAST "kmArt");

	if (art == NULL || !xmlStrEqual(art, BAD_CAST "FLH")) {
		meldung(meldungen, "", "Die Art der Kontrollmitteilung (kmArt) muss FLH sein.");
	}
	xmlFree(art);
	pruefe_kmid(storno, meldungen, &kmid);
	pruefe_verfasser(storno, meldungen);
	char *meldejahr = kind_inhalt(storno, "Meldejahr");
	if (meldejahr != NULL) {
		pruefe_meldejahr(meldejahr, kmid, meldungen);
	}
	free(meldejahr);
	free(kmid);
}

static void pruefe_datenabholung(xmlNodePtr datenabholung, eric_meldungen *meldungen)
{
	xmlChar *version = xmlGetNoNsProp(datenabholung, BAD_CAST "version");

	if (version == NULL || !xmlStrEqual(version, BAD_CAST "18")) {
		meldung(meldungen, "", "Die Datenabholung muss die Version 18 haben.");
	}
	xmlFree(version);

	xmlNodePtr anfrage = kind(datenabholung, "Anfrage");
	xmlNodePtr abholung = kind(datenabholung, "Abholung");
	if ((anfrage == NULL) == (abholung == NULL)) {
		meldung(meldungen, "", "Die Datenabholung muss genau eine Anfrage oder eine Abholung enthalten.");
	} else if (anfrage != NULL) {
		xmlChar *ticket = xmlGetNoNsProp(anfrage, BAD_CAST "lieferticket");
		if (!ist_ticket((char *) ticket)) {
			meldung(meldungen, "", "Das Lieferticket der Anfrage fehlt oder besteht nicht nur aus Buchstaben und Ziffern.");
		}
		xmlFree(ticket);
	} else {
		xmlChar *id = xmlGetNoNsProp(abholung, BAD_CAST "id");
		if (!ist_ticket((char *) id)) {
			meldung(meldungen, "", "Die Id der Abholung fehlt oder besteht nicht nur aus Buchstaben und Ziffern.");
		}
		xmlFree(id);
	}
}

/* Checks of the envelope and of its payload, one message for each failure. */
static void regelpruefung(xmlDocPtr dokument, int datenabholung, eric_meldungen *meldungen)
{
	const char *verfahren = datenabholung ? "NorriviaDatenabholung" : "NorriviaKMV";
	xmlNodePtr wurzel = xmlDocGetRootElement(dokument);

	if (!ist_element(wurzel, NS_V11, "Norrivia")) {
		meldung(meldungen, "", "Das Dokument muss das Element Norrivia im Namensraum %s sein.", NS_V11);
		return;
	}
	xmlNodePtr kopf = kind(wurzel, "TransferHeader");
	if (kopf == NULL) {
		meldung(meldungen, "", "Der TransferHeader fehlt.");
	} else {
		char *wert = kind_inhalt(kopf, "Verfahren");
		if (wert == NULL || strcmp(wert, verfahren) != 0) {
			meldung(meldungen, "", "Das Verfahren im TransferHeader muss %s sein.", verfahren);
		}
		free(wert);
		wert = kind_inhalt(kopf, "DatenArt");
		if (ist_leer(wert) || (datenabholung && strcmp(wert, "NorriviaKMVDaten") != 0)) {
			meldung(meldungen, "", "Die DatenArt im TransferHeader fehlt oder passt nicht zum Verfahren.");
		}
		free(wert);
	}

	xmlNodePtr datenteil = kind(wurzel, "DatenTeil");
	xmlNodePtr block = kind(datenteil, "Nutzdatenblock");
	if (block == NULL) {
		meldung(meldungen, "", "Der DatenTeil enthält keinen Nutzdatenblock.");
		return;
	}
	if (naechstes(block, "Nutzdatenblock") != NULL) {
		meldung(meldungen, "", "Der DatenTeil darf nur einen Nutzdatenblock enthalten.");
		return;
	}
	char *ticket = kind_inhalt(kind(block, "NutzdatenHeader"), "NutzdatenTicket");
	if (!ist_ticket(ticket)) {
		meldung(meldungen, "", "Das NutzdatenTicket fehlt oder besteht nicht nur aus Buchstaben und Ziffern.");
	}
	free(ticket);

	xmlNodePtr nutzdaten = nutzdaten_element(dokument, NULL);
	if (nutzdaten == NULL) {
		meldung(meldungen, "", "Die Nutzdaten müssen genau ein Element enthalten.");
	} else if (datenabholung) {
		if (ist_element(nutzdaten, NS_DA, "Datenabholung")) {
			pruefe_datenabholung(nutzdaten, meldungen);
		} else {
			meldung(meldungen, "", "Die Nutzdaten müssen eine Datenabholung im Namensraum %s enthalten.", NS_DA);
		}
	} else if (ist_element(nutzdaten, NS_KM, "Kontrollmitteilung")) {
		pruefe_kontrollmitteilung(nutzdaten, meldungen);
	} else if (ist_element(nutzdaten, NS_STORNO, "KMStorno")) {
		pruefe_storno(nutzdaten, meldungen);
	} else {
		meldung(meldungen, "", "Die Nutzdaten müssen eine Kontrollmitteilung oder eine Stornierung (KMStorno) enthalten.");
	}
}

static int regelpruefung_melden(eric_meldungen *meldungen, eric_puffer *rueckgabe)
{
	xmlDocPtr dokument;
	xmlNodePtr wurzel = wurzel_anlegen(&dokument, NS_EBV, "EricBearbeiteVorgang");

	for (size_t i = 0; i < meldungen->anzahl; i++) {
		xmlNodePtr fehler = xmlNewChild(wurzel, wurzel->ns, BAD_CAST "FehlerRegelpruefung", NULL);
		xmlNewTextChild(fehler, wurzel->ns, BAD_CAST "Text", BAD_CAST meldungen->text[i]);
	}
	int rc = dokument_setzen(rueckgabe, dokument);
	return rc != ERIC_OK ? rc : ERIC_REGELPRUEFUNG;
}

ERIC_API int EricMtBearbeiteVorgang(eric_instanz *instanz, const char *xml, const char *datenartVersion,
		uint32_t flags, const void *druckParameter, const eric_verschluesselungs_parameter *verschluesselung,
		uint32_t *transferHandle, eric_puffer *rueckgabe, eric_puffer *antwort)
{
	eric_meldungen meldungen = {0};
	int datenabholung, rc;
	char *fehler;

	(void) druckParameter;
	if (instanz == NULL || xml == NULL || datenartVersion == NULL || rueckgabe == NULL || antwort == NULL) {
		return ERIC_PARAMETER;
	}
	puffer_text(rueckgabe, "");
	puffer_text(antwort, "");
	if (strcmp(datenartVersion, "NorriviaKMV") == 0) {
		datenabholung = 0;
	} else if (strcmp(datenartVersion, "NorriviaKMVDaten_18") == 0) {
		datenabholung = 1;
	} else {
		return ERIC_DATENART_UNBEKANNT;
	}
	if ((flags & ~(uint32_t) (FLAG_VALIDIEREN | FLAG_SENDEN)) != 0 || (flags & (FLAG_VALIDIEREN | FLAG_SENDEN)) == 0) {
		return ERIC_FLAGS_UNBEKANNT;
	}

	xmlDocPtr dokument = lese_xml(xml, &fehler);
	if (dokument == NULL) {
		meldung(&meldungen, "", "Das XML-Dokument ist nicht wohlgeformt: %s", fehler != NULL ? fehler : "");
		free(fehler);
	} else {
		regelpruefung(dokument, datenabholung, &meldungen);
	}
	if (meldungen.anzahl > 0) {
		rc = regelpruefung_melden(&meldungen, rueckgabe);
		meldungen_freigeben(&meldungen);
		xmlFreeDoc(dokument);
		return rc;
	}

	rc = ERIC_OK;
	if (flags & FLAG_SENDEN) {
		const eric_zertifikat *zertifikat = NULL;
		if (verschluesselung == NULL) {
			rc = ERIC_ZERTIFIKAT_FEHLT;
		} else if ((zertifikat = zertifikat_suchen(instanz, verschluesselung->zertifikatHandle)) == NULL) {
			rc = ERIC_ZERTIFIKAT_HANDLE;
		} else {
			rc = pruefe_pin(zertifikat, verschluesselung->pin);
		}
		if (rc == ERIC_OK) {
			rc = server_uebermitteln(instanz, dokument, datenabholung, rueckgabe, antwort);
			if (transferHandle != NULL) {
				*transferHandle = instanz->naechsterTransfer++;
			}
		}
	}
	xmlFreeDoc(dokument);
	return rc;
}
