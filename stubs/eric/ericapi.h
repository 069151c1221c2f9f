/*
 * Stand-in for the tax administration's ERiC library (ericapi) and the servers behind it, for
 * development and tests. This header is shared by the parts of the stand-in: instances and
 * buffers (instanz.c), number checks (pruefung.c), certificates (zertifikat.c), processing of a
 * Vorgang (vorgang.c) and the server with its mailbox (server.c).
 */
#ifndef ERICAPI_H
#define ERICAPI_H

#include <stddef.h>
#include <stdint.h>

#include <libxml/tree.h>

#define ERIC_API __attribute__((visibility("default")))

/* Return codes. Zero is success. */
#define ERIC_OK                         0
#define ERIC_REGELPRUEFUNG              610001002
#define ERIC_SERVER_NUTZDATEN           610101292
#define ERIC_PIN_FALSCH                 610201106
#define ERIC_PARAMETER                  610301001
#define ERIC_XML_NICHT_WOHLGEFORMT      610301002
#define ERIC_DATENART_UNBEKANNT         610301003
#define ERIC_FLAGS_UNBEKANNT            610301004
#define ERIC_EINSTELLUNG_UNBEKANNT      610301005
#define ERIC_ZERTIFIKAT_NICHT_LESBAR    610301006
#define ERIC_ZERTIFIKAT_KEIN_PKCS12     610301007
#define ERIC_ZERTIFIKAT_HANDLE          610301008
#define ERIC_ZERTIFIKAT_FEHLT           610301009
#define ERIC_POSTFACH                   610301010
#define ERIC_DEKODIERUNG                610301011
#define ERIC_FEHLERTEXT_UNBEKANNT       610301012
#define ERIC_STEUERNUMMER_UNGUELTIG     610301013
#define ERIC_IDNR_UNGUELTIG             610301014
#define ERIC_BIC_UNGUELTIG              610301015
#define ERIC_IBAN_UNGUELTIG             610301016
#define ERIC_BUFA_UNGUELTIG             610301017
#define ERIC_BESCHEID_STNR_UNGUELTIG    610301018

/* Namespaces of the documents read and written. */
#define NS_V11      "http://www.norrivia.de/elsterxml/schema/v11"
#define NS_KM       "http://mivitec.de/rms/kmv/km/v6"
#define NS_STORNO   "http://mivitec.de/rms/kmv/storno/v6"
#define NS_DA       "http://mivitec.de/norrivia/elsterdatenabholung/v2"
#define NS_PROT     "http://www.elsterfachmethodik.de/protokollverfahren/version6/xmlschema"
#define NS_EBV      "http://www.norrivia.de/flutopferhilfen/eric/EricBearbeiteVorgang"

typedef struct eric_puffer {
	char *inhalt;       /* always allocated and NUL-terminated */
	size_t laenge;
} eric_puffer;

typedef struct eric_einstellung {
	char *name;
	char *wert;
} eric_einstellung;

typedef struct eric_zertifikat {
	uint32_t handle;
	char *pfad;
} eric_zertifikat;

typedef struct eric_instanz {
	char *postfach;
	eric_einstellung *einstellungen;
	size_t anzahlEinstellungen;
	eric_zertifikat *zertifikate;
	size_t anzahlZertifikate;
	uint32_t naechstesZertifikat;
	uint32_t naechsterTransfer;
} eric_instanz;

typedef struct eric_verschluesselungs_parameter {
	uint32_t version;
	uint32_t zertifikatHandle;
	const char *pin;
	const char *abrufCode;
} eric_verschluesselungs_parameter;

/* A growing list of texts, used for rule-check failures and protocol errors. */
typedef struct eric_meldungen {
	char **nummer;
	char **text;
	size_t anzahl;
} eric_meldungen;

/* instanz.c */
int puffer_setzen(eric_puffer *puffer, const char *daten, size_t laenge);
int puffer_text(eric_puffer *puffer, const char *text);
void meldung(eric_meldungen *meldungen, const char *nummer, const char *format, ...)
	__attribute__((format(printf, 3, 4)));
void meldungen_freigeben(eric_meldungen *meldungen);

/* pruefung.c */
int pruefe_iban(const char *iban);
int pruefe_idnr(const char *idnr);

/* zertifikat.c */
const eric_zertifikat *zertifikat_suchen(const eric_instanz *instanz, uint32_t handle);
int pruefe_pin(const eric_zertifikat *zertifikat, const char *pin);
char *base64_kodieren(const unsigned char *daten, size_t laenge);

/* vorgang.c: helpers for libxml2 trees */
xmlNodePtr kind(xmlNodePtr knoten, const char *name);
xmlNodePtr naechstes(xmlNodePtr knoten, const char *name);
char *inhalt(xmlNodePtr knoten);
char *kind_inhalt(xmlNodePtr knoten, const char *name);
xmlNodePtr nutzdaten_element(xmlDocPtr dokument, xmlNodePtr *nutzdaten);
int ist_element(xmlNodePtr knoten, const char *ns, const char *name);
int ist_kmid(const char *kmid);
int ist_ticket(const char *ticket);
int ist_datum(const char *datum);
int betrag_in_cent(const char *betrag, long long *cent);
char *anweisung_kmid(xmlNodePtr wurzel);
char *dokument_text(xmlDocPtr dokument, size_t *laenge);
xmlNodePtr wurzel_anlegen(xmlDocPtr *dokument, const char *ns, const char *name);
int dokument_setzen(eric_puffer *puffer, xmlDocPtr dokument);

/* server.c */
int server_uebermitteln(eric_instanz *instanz, xmlDocPtr sendung, int datenabholung,
		eric_puffer *rueckgabe, eric_puffer *antwort);

#endif
