/*
 * Stand-in for the native dpcn library, which can't be had here: the build compiles it into
 * libdpcn.so for the JNA bindings' tests and example. Written from its callers, DpcnConversion and
 * DPCNLibrary. It really converts uncompressed 8-bit grey samples between raw pixels, ANSI/INCITS
 * 381 and ISO/IEC 19794-4 records, converts ISO/IEC 19794-2 and ANSI/INCITS 378 minutiae records
 * each to each, and reads image info. The vendor's own formats and the extraction of a template
 * from an image are not rebuilt: once the parameter blocks are checked, they answer
 * DPCN_ERR_NOT_IMPLEMENTED.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* result codes, as in DpcnResults */
#define DPCN_OK 0
#define DPCN_ERR_INVALID_PARAM 0x80070057u
#define DPCN_ERR_NOT_IMPLEMENTED 0x80004001u
#define DPCN_ERR_NO_MEMORY 0x8007000Eu
#define DPCN_ERR_MORE_DATA 0x800700EAu
#define DPCN_ERR_INVALID_PURPOSE 0x85BA001Du
#define DPCN_ERR_INVALID_IMAGE 0x85BA0022u
#define DPCN_ERR_INVALID_DATA 0x85BA0024u
#define DPCN_ERR_NO_FP 0x85BA010Au

#define NOT_SPECIFIED 0xffff
#define PURPOSE_ALL 7

/* parameter blocks, laid out as the JNA structures in jna/ */
typedef struct { size_t length; int width, height, xdpi, ydpi, bpp; } raw_param;
typedef struct { size_t length; int cbeff; uint16_t fpos, view; uint8_t rotation; } in_iso_param;
typedef struct {
	size_t length; int cbeff; uint16_t fpos, view, resx, resy, sizex, sizey; uint8_t rotation;
} out_iso_param;
typedef struct { size_t length; int dpi, rotate180; } out_sample_param;
typedef struct { size_t length; uint8_t ft1[16], ft2[16]; } key_param;
typedef struct { size_t length; uint8_t key[16]; } key_string_param;
typedef struct { int width, height, xdpi, ydpi, bpp; } image_info;
typedef struct { int major, minor, revision, build; } version;

#define IS_BLOCK(p, T) ((p) && ((const T *)(p))->length == sizeof(T))
#define IS_SET(v) ((v) != 0 && (v) != NOT_SPECIFIED)

/* kinds of data type; from K_DP on they are the vendor's own formats */
enum { K_NONE, K_RAW, K_ANSI_IMG, K_ISO_IMG, K_ISO_TPL, K_ANSI_TPL, K_DP, K_DP_KEY };
#define IS_TPL(k) ((k) == K_ISO_TPL || (k) == K_ANSI_TPL)

static int kind(int type) {
	switch (type) {
	case 0x00330410: return K_RAW;
	case 0x001b0401: return K_ANSI_IMG;
	case 0x01010007: return K_ISO_IMG;
	case 0x01010001: case 0x01010002: case 0x01018001: case 0x01018002: return K_ISO_TPL;
	case 0x001b0001: case 0x001b0002: case 0x001b8001: case 0x001b8002: return K_ANSI_TPL;
	case 0x00330207: case 0x00330208: return K_DP_KEY;
	case 0x00330203: case 0x00330204: case 0x00330205: case 0x00330206:
	case 0x0033020B: case 0x0033020C: case 0x00330402: return K_DP;
	}
	return K_NONE;
}

static int in_param_ok(int k, const void *p) {
	switch (k) {
	case K_RAW: return IS_BLOCK(p, raw_param);
	case K_DP: return 1;
	case K_DP_KEY: return IS_BLOCK(p, key_param) || IS_BLOCK(p, key_string_param);
	default: return IS_BLOCK(p, in_iso_param);
	}
}

static int out_param_ok(int k, const void *p) {
	return k == K_RAW ? IS_BLOCK(p, out_sample_param) : k >= K_DP || IS_BLOCK(p, out_iso_param);
}

/* big-endian fields of the records */
static uint64_t get(const uint8_t *p, int n) {
	uint64_t v = 0;
	while (n--) v = v << 8 | *p++;
	return v;
}

static uint8_t *put(uint8_t *p, uint64_t v, int n) {
	for (int i = n; i--; v >>= 8) p[i] = (uint8_t)v;
	return p + n;
}

typedef struct {
	int width, height, xdpi, ydpi, fpos, view, quality, impression;
	unsigned cbeff, device;
	uint8_t *px;
} image;

/* whether the input block names this finger position and view, or leaves them NOT_SPECIFIED */
static int picks(const in_iso_param *q, int fpos, int view) {
	return (q->fpos == NOT_SPECIFIED || q->fpos == fpos) && (q->view == NOT_SPECIFIED || q->view == view);
}

static size_t copy_pixels(image *im, const uint8_t *px) {
	size_t n = (size_t)im->width * im->height;
	if (!(im->px = malloc(n))) return DPCN_ERR_NO_MEMORY;
	memcpy(im->px, px, n);
	return DPCN_OK;
}

/*
 * Reads a raw sample, or the finger image of an ANSI 381 / ISO 19794-4 record that the input block
 * names. The two record headers differ only in ANSI's 4-byte CBEFF id after the record length.
 */
static size_t read_sample(int k, const uint8_t *d, size_t n, const void *param, image *im) {
	memset(im, 0, sizeof *im);
	im->view = 1;
	if (k == K_RAW) {
		const raw_param *r = param;
		if (r->width <= 0 || r->height <= 0 || r->xdpi <= 0 || r->ydpi <= 0) return DPCN_ERR_INVALID_PARAM;
		if (r->bpp != 8) return DPCN_ERR_NOT_IMPLEMENTED;
		if (n != (size_t)r->width * r->height) return DPCN_ERR_INVALID_IMAGE;
		im->width = r->width, im->height = r->height, im->xdpi = r->xdpi, im->ydpi = r->ydpi;
		return copy_pixels(im, d);
	}
	const in_iso_param *q = param;
	size_t o = k == K_ANSI_IMG ? 36 : 32;
	if (n < o || memcmp(d, "FIR", 4) || get(d + 8, 6) > n || get(d + 8, 6) < o) return DPCN_ERR_INVALID_DATA;
	n = get(d + 8, 6);
	const uint8_t *h = d + o - 18; /* capture device onwards */
	if (h[14] != 8 || h[15] != 0) return DPCN_ERR_NOT_IMPLEMENTED; /* 8-bit, uncompressed only */
	for (int i = 0; i < h[4]; i++) {
		if (o + 14 > n) return DPCN_ERR_INVALID_DATA;
		const uint8_t *f = d + o;
		size_t len = get(f, 4), width = get(f + 9, 2), height = get(f + 11, 2);
		if (!width || !height || len < 14 + width * height || o + len > n) return DPCN_ERR_INVALID_DATA;
		if (picks(q, f[4], f[6])) {
			int hundredths = h[5] == 2 ? 254 : 100; /* per cm or per inch */
			im->width = width, im->height = height, im->fpos = f[4], im->view = f[6];
			im->quality = f[7], im->impression = f[8], im->device = get(h, 2);
			im->xdpi = get(h + 10, 2) * hundredths / 100, im->ydpi = get(h + 12, 2) * hundredths / 100;
			im->cbeff = k == K_ANSI_IMG ? get(d + 14, 4) : 0;
			if (!im->xdpi || !im->ydpi) return DPCN_ERR_INVALID_DATA;
			return copy_pixels(im, f + 14);
		}
		o += len;
	}
	return DPCN_ERR_NO_FP;
}

/*
 * Resamples the image to xdpi by ydpi (nearest neighbour), then crops or pads it with white, centred,
 * to width by height pixels; a size of 0 keeps the resampled one.
 */
static size_t reshape(image *im, int xdpi, int ydpi, int width, int height) {
	int sw = (int)((int64_t)im->width * xdpi / im->xdpi), sh = (int)((int64_t)im->height * ydpi / im->ydpi);
	if (!width) width = sw;
	if (!height) height = sh;
	if (width <= 0 || height <= 0) return DPCN_ERR_INVALID_PARAM;
	uint8_t *px = malloc((size_t)width * height);
	if (!px) return DPCN_ERR_NO_MEMORY;
	for (int y = 0; y < height; y++)
		for (int x = 0; x < width; x++) {
			int ox = x + (sw - width) / 2, oy = y + (sh - height) / 2;
			int64_t sx = (int64_t)ox * im->xdpi / xdpi, sy = (int64_t)oy * im->ydpi / ydpi;
			px[(size_t)y * width + x] = ox >= 0 && oy >= 0 && sx < im->width && sy < im->height
				? im->px[sy * im->width + sx] : 0xFF;
		}
	free(im->px);
	im->px = px, im->width = width, im->height = height, im->xdpi = xdpi, im->ydpi = ydpi;
	return DPCN_OK;
}

static size_t write_sample(int k, const image *im, uint8_t **out, size_t *len) {
	size_t pixels = (size_t)im->width * im->height, o = k == K_ANSI_IMG ? 36 : k == K_ISO_IMG ? 32 : 0;
	*len = o + (o ? 14 : 0) + pixels;
	uint8_t *p = *out = malloc(*len);
	if (!p) return DPCN_ERR_NO_MEMORY;
	if (o) {
		memcpy(p, "FIR\0" "010", 8);
		p = put(p + 8, *len, 6);
		if (k == K_ANSI_IMG) p = put(p, im->cbeff, 4);
		p = put(put(p, im->device, 2), 0, 2); /* capture device, acquisition level */
		*p++ = 1, *p++ = 1;                   /* one finger, pixels per inch */
		for (int i = 0; i < 2; i++) p = put(put(p, im->xdpi, 2), im->ydpi, 2); /* scan, image */
		p = put(p, 8, 1), p = put(p, 0, 3);   /* depth, no compression, reserved */
		p = put(p, 14 + pixels, 4);
		*p++ = im->fpos, *p++ = 1, *p++ = im->view, *p++ = im->quality, *p++ = im->impression;
		p = put(put(put(p, im->width, 2), im->height, 2), 0, 1);
	}
	memcpy(p, im->px, pixels);
	return DPCN_OK;
}

static size_t convert_sample(int ik, int ok, const uint8_t *d, size_t n, const void *ip, const void *op,
		uint8_t **out, size_t *len) {
	image im;
	size_t rc = read_sample(ik, d, n, ip, &im);
	if (rc == DPCN_OK && ok == K_RAW) {
		const out_sample_param *s = op;
		rc = reshape(&im, s->dpi > 0 ? s->dpi : im.xdpi, s->dpi > 0 ? s->dpi : im.ydpi, 0, 0);
		if (rc == DPCN_OK && s->rotate180)
			for (size_t i = 0, j = (size_t)im.width * im.height - 1; i < j; i++, j--) {
				uint8_t t = im.px[i]; im.px[i] = im.px[j]; im.px[j] = t;
			}
	} else if (rc == DPCN_OK) {
		const out_iso_param *s = op;
		if (s->cbeff) im.cbeff = s->cbeff;
		if (s->fpos != NOT_SPECIFIED) im.fpos = s->fpos;
		if (s->view != NOT_SPECIFIED) im.view = s->view;
		rc = reshape(&im, IS_SET(s->resx) ? s->resx : im.xdpi, IS_SET(s->resy) ? s->resy : im.ydpi,
				IS_SET(s->sizex) ? s->sizex : 0, IS_SET(s->sizey) ? s->sizey : 0);
	}
	if (rc == DPCN_OK) rc = write_sample(ok, &im, out, len);
	free(im.px);
	return rc;
}

/*
 * Rewrites an ISO 19794-2 or ANSI 378 minutiae record as either, keeping the finger views that the
 * input block names. ISO angles run in 256ths of a turn, ANSI angles in 2 degree units.
 */
static size_t convert_template(int ik, int ok, const uint8_t *d, size_t n, const in_iso_param *q,
		const out_iso_param *s, uint8_t **out, size_t *len) {
	size_t o = ik == K_ANSI_TPL ? 26 : 24, rl;
	if (n < o || memcmp(d, "FMR", 4)) return DPCN_ERR_INVALID_DATA;
	rl = get(d + 8, ik == K_ISO_TPL ? 4 : 2);
	if (ik == K_ANSI_TPL && rl == 0 && n >= 30) rl = get(d + 10, 4), o += 4;
	if (rl > n || rl < o) return DPCN_ERR_INVALID_DATA;
	const uint8_t *h = d + o - 12; /* capture equipment, sizes, resolutions, view count */
	if (!(*out = malloc(rl + 30))) return DPCN_ERR_NO_MEMORY;
	uint8_t *views = *out + 30, *p = views;
	int count = 0;
	for (int i = 0; i < h[10]; i++) {
		const uint8_t *v = d + o;
		size_t ml = o + 4 > rl ? 0 : 4 + 6 * (size_t)v[3], el;
		if (!ml || o + ml + 2 > rl || o + ml + 2 + (el = get(v + ml, 2)) > rl) return DPCN_ERR_INVALID_DATA;
		o += ml + 2 + el;
		if (!picks(q, v[0], v[1] >> 4)) continue;
		count++;
		memcpy(p, v, ml + 2 + el);
		if (s->fpos != NOT_SPECIFIED) p[0] = s->fpos;
		if (s->view != NOT_SPECIFIED) p[1] = (s->view & 15) << 4 | (p[1] & 15);
		for (uint8_t *a = p + 8; a < p + ml; a += 6) {
			if (ik == K_ISO_TPL && ok == K_ANSI_TPL) *a = (*a * 180 + 128) / 256 % 180;
			if (ik == K_ANSI_TPL && ok == K_ISO_TPL) *a = (*a * 256 + 90) / 180 % 256;
		}
		p += ml + 2 + el;
	}
	if (!count) return DPCN_ERR_NO_FP;
	size_t vl = p - views, hl = ok == K_ISO_TPL ? 24 : 26 + vl > 0xffff ? 30 : 26;
	memmove(*out + hl, views, vl);
	*len = hl + vl;
	memcpy(*out, "FMR\0" " 20", 8);
	p = ok == K_ISO_TPL ? put(*out + 8, *len, 4) : hl == 26 ? put(*out + 8, *len, 2) : put(put(*out + 8, 0, 2), *len, 4);
	if (ok == K_ANSI_TPL) p = put(p, s->cbeff ? (unsigned)s->cbeff : ik == K_ANSI_TPL ? get(h - 4, 4) : 0, 4);
	memcpy(p, h, 10);
	p[10] = count, p[11] = 0;
	return DPCN_OK;
}

void DPCNGetLibraryVersion(version *v) {
	if (v) *v = (version){ 1, 0, 0, 1 };
}

size_t DPCNConvertFingerprintData(const uint8_t *data, size_t size, int inType, int inFlags, const void *inParam,
		int outType, const void *outParam, uint8_t *outBuffer, size_t *outSize) {
	int ik = kind(inType), ok = kind(outType);
	if (!ik || !ok) return DPCN_ERR_INVALID_PURPOSE;
	if (!data || !outSize || !in_param_ok(ik, inParam) || !out_param_ok(ok, outParam)) return DPCN_ERR_INVALID_PARAM;
	if ((IS_TPL(ik) || IS_TPL(ok)) && !(inFlags & PURPOSE_ALL)) return DPCN_ERR_INVALID_PURPOSE;
	if (ik >= K_DP || ok >= K_DP || IS_TPL(ik) != IS_TPL(ok)) return DPCN_ERR_NOT_IMPLEMENTED;
	uint8_t *out = NULL;
	size_t len = 0, rc = IS_TPL(ik) ? convert_template(ik, ok, data, size, inParam, outParam, &out, &len)
		: convert_sample(ik, ok, data, size, inParam, outParam, &out, &len);
	if (rc == DPCN_OK && outBuffer && *outSize < len) rc = DPCN_ERR_MORE_DATA;
	else if (rc == DPCN_OK && outBuffer) memcpy(outBuffer, out, len);
	if (rc == DPCN_OK || rc == DPCN_ERR_MORE_DATA) *outSize = len;
	free(out);
	return rc;
}

size_t DPCNGetImageInfo(const uint8_t *data, size_t size, int inType, const void *inParam, image_info *info,
		size_t infoSize) {
	int k = kind(inType);
	if (!k) return DPCN_ERR_INVALID_PURPOSE;
	if (!data || !info || infoSize != sizeof *info || !in_param_ok(k, inParam)) return DPCN_ERR_INVALID_PARAM;
	if (k != K_RAW && k != K_ANSI_IMG && k != K_ISO_IMG) return DPCN_ERR_NOT_IMPLEMENTED;
	image im;
	size_t rc = read_sample(k, data, size, inParam, &im);
	if (rc == DPCN_OK) *info = (image_info){ im.width, im.height, im.xdpi, im.ydpi, 8 };
	free(im.px);
	return rc;
}
