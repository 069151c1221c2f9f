/*
 * Stand-in for the tax administration's ERiC library (ericapi) and the servers behind it, for
 * development and tests. This part: checks of IBAN, BIC, Identifikationsnummer, Steuernummer and
 * Bundesfinanzamtsnummer, and the conversion between the Steuernummer on the Bescheid and the
 * 13-digit form.
 */
#include <ctype.h>
#include <string.h>

#include "ericapi.h"

/*
 * The 13-digit form is the Land number, the Finanzamt digits (F), a 0, the Bezirk digits (B), the
 * Unterscheidungsnummer (U) and the check digit (P). On the Bescheid the same digits are written
 * as in the pattern; other digits in a pattern are fixed, '/' and ' ' are separators. A one-digit
 * Land number takes the first Finanzamt digit as its second digit (Landesnummer "91" for Bayern
 * with a Bescheid number "181/...").
 */
static const struct land {
	const char *nummer;
	const char *muster;
} laender[] = {
	{"9", "FFF/BBB/UUUUP"},   /* BY */
	{"5", "FFF/BBBB/UUUP"},   /* NW */
	{"27", "FF/BBB/UUUU/P"},  /* RP */
	{"31", "1FF/BBB/UUUUP"},  /* ST */
	{"28", "FFBBB/UUUUP"},    /* BW */
	{"11", "FF/BBB/UUUUP"},   /* BE */
	{"30", "0FF/BBB/UUUUP"},  /* BB */
	{"24", "FF BBB UUUUP"},   /* HB */
	{"22", "FF/BBB/UUUUP"},   /* HH */
	{"26", "0FF BBB UUUUP"},  /* HE */
	{"40", "0FF/BBB/UUUUP"},  /* MV */
	{"23", "FF/BBB/UUUUP"},   /* NI */
	{"10", "0FF/BBB/UUUUP"},  /* SL */
	{"32", "2FF/BBB/UUUUP"},  /* SN */
	{"21", "FF BBB UUUUP"},   /* SH */
	{"41", "1FF/BBB/UUUUP"},  /* TH */
};

static int nur_ziffern(const char *text, size_t laenge)
{
	if (text == NULL || strlen(text) != laenge) {
		return 0;
	}
	for (size_t i = 0; i < laenge; i++) {
		if (!isdigit((unsigned char) text[i])) {
			return 0;
		}
	}
	return 1;
}

/* The Land whose number begins the given digits (13-digit Steuernummer or Finanzamtsnummer). */
static const struct land *land_zur_nummer(const char *ziffern)
{
	for (size_t i = 0; i < sizeof(laender) / sizeof(laender[0]); i++) {
		if (strncmp(ziffern, laender[i].nummer, strlen(laender[i].nummer)) == 0) {
			return &laender[i];
		}
	}
	return NULL;
}

/* The Land with the given two-digit Landesnummer. */
static const struct land *land_zur_landesnummer(const char *landesnummer)
{
	if (!nur_ziffern(landesnummer, 2)) {
		return NULL;
	}
	for (size_t i = 0; i < sizeof(laender) / sizeof(laender[0]); i++) {
		size_t laenge = strlen(laender[i].nummer);
		if (strncmp(landesnummer, laender[i].nummer, laenge) == 0) {
			return &laender[i];
		}
	}
	return NULL;
}

static size_t anzahl(const char *muster, char zeichen)
{
	size_t ergebnis = 0;

	for (; *muster != '\0'; muster++) {
		if (*muster == zeichen) {
			ergebnis++;
		}
	}
	return ergebnis;
}

static int ist_trenner(char zeichen)
{
	return zeichen == '/' || zeichen == ' ';
}

int pruefe_iban(const char *iban)
{
	size_t laenge;
	unsigned rest = 0;

	if (iban == NULL) {
		return 0;
	}
	laenge = strlen(iban);
	if (laenge < 15 || laenge > 34) {
		return 0;
	}
	if (!isupper((unsigned char) iban[0]) || !isupper((unsigned char) iban[1])
			|| !isdigit((unsigned char) iban[2]) || !isdigit((unsigned char) iban[3])) {
		return 0;
	}
	/* ISO 13616: the first four characters move to the end, letters count 10 to 35, mod 97 = 1. */
	for (size_t i = 0; i < laenge; i++) {
		char zeichen = iban[(i + 4) % laenge];
		if (isdigit((unsigned char) zeichen)) {
			rest = (rest * 10 + (unsigned) (zeichen - '0')) % 97;
		} else if (zeichen >= 'A' && zeichen <= 'Z') {
			rest = (rest * 100 + (unsigned) (zeichen - 'A' + 10)) % 97;
		} else {
			return 0;
		}
	}
	return rest == 1;
}

int pruefe_idnr(const char *idnr)
{
	int produkt = 10;

	if (!nur_ziffern(idnr, 11) || idnr[0] == '0') {
		return 0;
	}
	/* ISO 7064 MOD 11,10 over the first ten digits gives the eleventh. */
	for (int i = 0; i < 10; i++) {
		int summe = (idnr[i] - '0' + produkt) % 10;
		if (summe == 0) {
			summe = 10;
		}
		produkt = (summe * 2) % 11;
	}
	int pruefziffer = 11 - produkt;
	if (pruefziffer == 10) {
		pruefziffer = 0;
	}
	return pruefziffer == idnr[10] - '0';
}

static int pruefe_bic(const char *bic)
{
	size_t laenge;

	if (bic == NULL) {
		return 0;
	}
	laenge = strlen(bic);
	if (laenge != 8 && laenge != 11) {
		return 0;
	}
	for (size_t i = 0; i < laenge; i++) {
		unsigned char zeichen = (unsigned char) bic[i];
		if (i < 6) {
			if (zeichen < 'A' || zeichen > 'Z') {
				return 0;
			}
		} else if (!isdigit(zeichen) && (zeichen < 'A' || zeichen > 'Z')) {
			return 0;
		}
	}
	return 1;
}

static int pruefe_steuernummer(const char *steuernummer)
{
	return nur_ziffern(steuernummer, 13) && land_zur_nummer(steuernummer) != NULL && steuernummer[4] == '0';
}

static int pruefe_bufa(const char *bufa)
{
	return nur_ziffern(bufa, 4) && land_zur_nummer(bufa) != NULL;
}

ERIC_API int EricMtPruefeIBAN(eric_instanz *instanz, const char *iban)
{
	(void) instanz;
	return pruefe_iban(iban) ? ERIC_OK : ERIC_IBAN_UNGUELTIG;
}

ERIC_API int EricMtPruefeBIC(eric_instanz *instanz, const char *bic)
{
	(void) instanz;
	return pruefe_bic(bic) ? ERIC_OK : ERIC_BIC_UNGUELTIG;
}

ERIC_API int EricMtPruefeIdentifikationsMerkmal(eric_instanz *instanz, const char *idnr)
{
	(void) instanz;
	return pruefe_idnr(idnr) ? ERIC_OK : ERIC_IDNR_UNGUELTIG;
}

ERIC_API int EricMtPruefeSteuernummer(eric_instanz *instanz, const char *steuernummer)
{
	(void) instanz;
	return pruefe_steuernummer(steuernummer) ? ERIC_OK : ERIC_STEUERNUMMER_UNGUELTIG;
}

ERIC_API int EricMtPruefeBuFaNummer(eric_instanz *instanz, const char *bufa)
{
	(void) instanz;
	return pruefe_bufa(bufa) ? ERIC_OK : ERIC_BUFA_UNGUELTIG;
}

ERIC_API int EricMtFormatStNr(eric_instanz *instanz, const char *steuernummer, eric_puffer *puffer)
{
	char ergebnis[32];
	size_t laenge = 0;

	if (instanz == NULL || puffer == NULL) {
		return ERIC_PARAMETER;
	}
	if (!pruefe_steuernummer(steuernummer)) {
		return ERIC_STEUERNUMMER_UNGUELTIG;
	}
	const struct land *land = land_zur_nummer(steuernummer);
	const char *finanzamt = steuernummer + strlen(land->nummer);
	const char *bezirk = finanzamt + anzahl(land->muster, 'F') + 1;
	const char *rest = bezirk + anzahl(land->muster, 'B');

	for (const char *m = land->muster; *m != '\0' && laenge < sizeof(ergebnis) - 1; m++) {
		switch (*m) {
		case 'F':
			ergebnis[laenge++] = *finanzamt++;
			break;
		case 'B':
			ergebnis[laenge++] = *bezirk++;
			break;
		case 'U':
		case 'P':
			ergebnis[laenge++] = *rest++;
			break;
		default:
			ergebnis[laenge++] = *m;
		}
	}
	ergebnis[laenge] = '\0';
	return puffer_text(puffer, ergebnis);
}

ERIC_API int EricMtMakeNorriviaStnr(eric_instanz *instanz, const char *bescheid, const char *landesnummer,
		const char *bufaNummer, eric_puffer *puffer)
{
	char finanzamt[8] = "", bezirk[8] = "", rest[8] = "";
	size_t nf = 0, nb = 0, nr = 0;
	const char *eingabe = bescheid;
	char ergebnis[16];

	(void) bufaNummer;
	if (instanz == NULL || puffer == NULL) {
		return ERIC_PARAMETER;
	}
	const struct land *land = land_zur_landesnummer(landesnummer);
	if (land == NULL || bescheid == NULL) {
		return ERIC_BESCHEID_STNR_UNGUELTIG;
	}

	/* Separators may be typed or left out; every digit of the pattern must be given. */
	for (const char *m = land->muster; *m != '\0'; m++) {
		if (ist_trenner(*m)) {
			continue;
		}
		while (ist_trenner(*eingabe)) {
			eingabe++;
		}
		if (!isdigit((unsigned char) *eingabe)) {
			return ERIC_BESCHEID_STNR_UNGUELTIG;
		}
		switch (*m) {
		case 'F':
			finanzamt[nf++] = *eingabe;
			break;
		case 'B':
			bezirk[nb++] = *eingabe;
			break;
		case 'U':
		case 'P':
			rest[nr++] = *eingabe;
			break;
		default:
			if (*m != *eingabe) {
				return ERIC_BESCHEID_STNR_UNGUELTIG;
			}
		}
		eingabe++;
	}
	while (ist_trenner(*eingabe)) {
		eingabe++;
	}
	if (*eingabe != '\0') {
		return ERIC_BESCHEID_STNR_UNGUELTIG;
	}
	if (strlen(land->nummer) == 1 && finanzamt[0] != landesnummer[1]) {
		return ERIC_BESCHEID_STNR_UNGUELTIG;
	}

	strcpy(ergebnis, land->nummer);
	strcat(ergebnis, finanzamt);
	strcat(ergebnis, "0");
	strcat(ergebnis, bezirk);
	strcat(ergebnis, rest);
	if (!pruefe_steuernummer(ergebnis)) {
		return ERIC_BESCHEID_STNR_UNGUELTIG;
	}
	return puffer_text(puffer, ergebnis);
}
