/*
 * A rebuilds a fixed 1118-byte array at run time instead of holding it as a literal. It starts
 * from an all-zero buffer and walks indices 0 to 1117 in order. For each index it writes candidate
 * values from a short range and keeps the first one for which sha1_32 of the entire buffer equals
 * that index's constant. sha1_32 reduces a SHA-1 digest to its leading 32 bits as a signed int,
 * which is the value every constant is compared to. Each check hashes the bytes already chosen
 * plus the zeros still ahead, so the loops only work in this exact order on a freshly allocated
 * buffer. There are no fields, and each call to A does all the work again and returns a new array.
 */
package lx.travel.live.shortvideo.config;

import java.security.MessageDigest;

/**
 * Has only static methods and no fields, so nothing is shared between calls and no instance is
 * needed; A calls sha1_32 once for every candidate byte it writes, so the cost of A is dominated
 * by these hashes.
 */
public class Authpack {
	// First four bytes of the SHA-1 digest as a big-endian int, or 0 if hashing fails.
	public static int sha1_32(byte[] data){
		// Any exception thrown inside the block, including NoSuchAlgorithmException for an unknown
		// name, is caught below and turned into 0, so a caller cannot tell a failure from a real
		// digest whose first four bytes are all zero.
		try{
			MessageDigest messageDigest;
			// getInstance returns a new MessageDigest on each call, so no digest state is carried
			// from one call to the next and concurrent callers never share an object; the price is
			// a provider lookup per hash, which A pays once for every value it tries.
			messageDigest = MessageDigest.getInstance("SHA1");
			// digest hashes the whole array in one call and yields 20 bytes; only bytes 0 to 3 are
			// read below, so two inputs whose digests share those four bytes compare as equal
			// here.
			byte[] digest = messageDigest.digest(data);
			// The & 0xff masks stop sign extension: digest byte 0x9A is -102 as a Java byte, and
			// -102 << 16 would also set bits 24 to 31, whereas 0x9A << 16 sets only bits 16 to 23.
			// The four shifted parts never overlap, so + gives the same result as |. Example:
			// bytes 12 34 56 78 (hex) give 0x12345678 = 305419896, and any first byte of 0x80 or
			// more makes the int negative.
			int u = ((digest[0]&0xff) << 24) + ((digest[1]&0xff) << 16)+((digest[2]&0xff)<<8) + ((digest[3]&0xff)<<0);
			return (u);
		}catch(Exception e){
			// A 0 result equals none of the constants A compares with, so if hashing failed every
			// loop in A would run to its end and leave each byte at the last value of its range,
			// and A would still return normally.
			return 0;
		}
	}

	// Rebuilds the buffer one byte at a time: each byte is searched in a small range
	// until the hash of the whole buffer matches the stored check value.
	public static byte[] A(){
		// The new array starts all zero. Bytes not yet assigned stay 0 and are hashed along with
		// the finished ones, so both the length 1118 and the zero fill feed into every check value
		// below; a different size would change every hash and no constant would match.
		byte[] buff = new byte[1118];
		// Index 0 tries the 15 values 113 to 127. Every range in A lies within -128 to 127, so the
		// (byte) cast keeps each tried value unchanged and never wraps around.
		for (int i = 113; i < 128; i ++ ) {
			buff[0] = (byte)i;
			// This hash covers buff[0] followed by 1117 zeros. -1702941527 is 0x9A7F2CA9 read as
			// unsigned, so a match needs a digest starting 9A 7F 2C A9. On a match the current
			// value stays; with none, buff[0] ends at 127, the last value written.
			if (sha1_32(buff) == -1702941527) {
				// break leaves only this inner loop, and control always moves on to the next
				// index, so a failed search is never reported and the method simply carries on
				// with whatever value was written last.
				break;
			}
		}
		// From here on each check also covers buff[0], so a different buff[0] would change every
		// later hash. Index 1 tries the 19 values -65 to -47, which costs at most 19 digests of
		// 1118 bytes, 21242 bytes in all.
		for (int i = -65; i < -46; i ++ ) {
			buff[1] = (byte)i;
			if (sha1_32(buff) == -69015974) {
				break;
			}
		}
		// Index 2 tries 21 values, 100 to 120, and a miss leaves 120. The two bytes before it are
		// already fixed and 1115 zeros follow it in every hash taken here.
		for (int i = 100; i < 121; i ++ ) {
			buff[2] = (byte)i;
			if (sha1_32(buff) == -1767742969) {
				break;
			}
		}
		for (int i = -32; i < -16; i ++ ) {
			buff[3] = (byte)i;
			if (sha1_32(buff) == -350587202) {
				break;
			}
		}
		for (int i = 41; i < 66; i ++ ) {
			buff[4] = (byte)i;
			if (sha1_32(buff) == -867155462) {
				break;
			}
		}
		// Index 5 tries 110 to 127, 18 values. Because the upper bound is 128, the last value
		// written on a fall-through is 127, Byte.MAX_VALUE.
		for (int i = 110; i < 128; i ++ ) {
			buff[5] = (byte)i;
			if (sha1_32(buff) == 1165336735) {
				break;
			}
		}
		for (int i = -20; i < -8; i ++ ) {
			buff[6] = (byte)i;
			if (sha1_32(buff) == -788089210) {
				break;
			}
		}
		for (int i = -88; i < -74; i ++ ) {
			buff[7] = (byte)i;
			if (sha1_32(buff) == 1625108277) {
				break;
			}
		}
		// This range, -13 to 6, includes 0, so one trial leaves the buffer exactly as it was at
		// the check for index 7; the loop still compares that state against its own constant, not
		// the previous one.
		for (int i = -13; i < 7; i ++ ) {
			buff[8] = (byte)i;
			if (sha1_32(buff) == -151306966) {
				break;
			}
		}
		for (int i = 47; i < 61; i ++ ) {
			buff[9] = (byte)i;
			if (sha1_32(buff) == 935588735) {
				break;
			}
		}
		for (int i = 100; i < 115; i ++ ) {
			buff[10] = (byte)i;
			if (sha1_32(buff) == -728014601) {
				break;
			}
		}
		// Index 11 tries only 7 values, -86 to -80. A narrow range keeps the search short: at most
		// 7 digests, or 7826 bytes hashed, compared with 30 or more digests in the widest loops
		// further down.
		for (int i = -86; i < -79; i ++ ) {
			buff[11] = (byte)i;
			if (sha1_32(buff) == 1807185386) {
				break;
			}
		}
		for (int i = -76; i < -53; i ++ ) {
			buff[12] = (byte)i;
			if (sha1_32(buff) == 1770084244) {
				break;
			}
		}
		for (int i = -16; i < -2; i ++ ) {
			buff[13] = (byte)i;
			if (sha1_32(buff) == 676009714) {
				break;
			}
		}
		for (int i = -50; i < -43; i ++ ) {
			buff[14] = (byte)i;
			if (sha1_32(buff) == -1763516613) {
				break;
			}
		}
		for (int i = -13; i < 1; i ++ ) {
			buff[15] = (byte)i;
			if (sha1_32(buff) == -348165324) {
				break;
			}
		}
		// Index 16 tries 6 values, -95 to -90; with no match it stays at -90, and the next 1101
		// bytes are still zero when this check runs.
		for (int i = -95; i < -89; i ++ ) {
			buff[16] = (byte)i;
			if (sha1_32(buff) == 446585106) {
				break;
			}
		}
		for (int i = 41; i < 54; i ++ ) {
			buff[17] = (byte)i;
			if (sha1_32(buff) == 1059589972) {
				break;
			}
		}
		// Index 18 tries 26 values, 8 to 33. In the worst case that is 26 × 1118 = 29068 bytes
		// hashed for this one index, and a miss leaves 33.
		for (int i = 8; i < 34; i ++ ) {
			buff[18] = (byte)i;
			if (sha1_32(buff) == -905019339) {
				break;
			}
		}
		for (int i = 68; i < 93; i ++ ) {
			buff[19] = (byte)i;
			if (sha1_32(buff) == -156223388) {
				break;
			}
		}
		for (int i = 66; i < 81; i ++ ) {
			buff[20] = (byte)i;
			if (sha1_32(buff) == 1545683226) {
				break;
			}
		}
		// Index 21 tries -101 to -92, 10 values, all negative; the cast stores each one as the
		// same signed byte, so no value above 127 is ever needed to reach them.
		for (int i = -101; i < -91; i ++ ) {
			buff[21] = (byte)i;
			if (sha1_32(buff) == 451591357) {
				break;
			}
		}
		for (int i = 2; i < 17; i ++ ) {
			buff[22] = (byte)i;
			if (sha1_32(buff) == 838524250) {
				break;
			}
		}
		for (int i = -18; i < -3; i ++ ) {
			buff[23] = (byte)i;
			if (sha1_32(buff) == 1386686447) {
				break;
			}
		}
		for (int i = -46; i < -34; i ++ ) {
			buff[24] = (byte)i;
			if (sha1_32(buff) == -213860479) {
				break;
			}
		}
		for (int i = -75; i < -67; i ++ ) {
			buff[25] = (byte)i;
			if (sha1_32(buff) == -96120550) {
				break;
			}
		}
		for (int i = -116; i < -99; i ++ ) {
			buff[26] = (byte)i;
			if (sha1_32(buff) == -1893925971) {
				break;
			}
		}
		// Index 27 tries 31 to 40, 10 values. By this point 27 bytes are settled and 1090 zero
		// bytes follow this one, so the hash input is mostly zeros at this stage.
		for (int i = 31; i < 41; i ++ ) {
			buff[27] = (byte)i;
			if (sha1_32(buff) == -1035762945) {
				break;
			}
		}
		for (int i = 14; i < 30; i ++ ) {
			buff[28] = (byte)i;
			if (sha1_32(buff) == 296508661) {
				break;
			}
		}
		for (int i = -121; i < -101; i ++ ) {
			buff[29] = (byte)i;
			if (sha1_32(buff) == 1382067321) {
				break;
			}
		}
		for (int i = -125; i < -100; i ++ ) {
			buff[30] = (byte)i;
			if (sha1_32(buff) == 831548067) {
				break;
			}
		}
		for (int i = -26; i < -17; i ++ ) {
			buff[31] = (byte)i;
			if (sha1_32(buff) == 1861732649) {
				break;
			}
		}
		// Index 32 tries 24 values, -102 to -79. The loop variable is an int, so i++ from -79 ends
		// the loop at -78 without writing it, and a miss leaves the byte at -79.
		for (int i = -102; i < -78; i ++ ) {
			buff[32] = (byte)i;
			if (sha1_32(buff) == 2060133883) {
				break;
			}
		}
		for (int i = 51; i < 65; i ++ ) {
			buff[33] = (byte)i;
			if (sha1_32(buff) == 826132740) {
				break;
			}
		}
		for (int i = 50; i < 60; i ++ ) {
			buff[34] = (byte)i;
			if (sha1_32(buff) == -1048455743) {
				break;
			}
		}
		for (int i = 12; i < 32; i ++ ) {
			buff[35] = (byte)i;
			if (sha1_32(buff) == 1604787561) {
				break;
			}
		}
		for (int i = -120; i < -111; i ++ ) {
			buff[36] = (byte)i;
			if (sha1_32(buff) == 1857678426) {
				break;
			}
		}
		// Index 37 tries 62 to 88, 27 values; a fall-through leaves 88, and the worst case hashes
		// 30186 bytes.
		for (int i = 62; i < 89; i ++ ) {
			buff[37] = (byte)i;
			if (sha1_32(buff) == 159763330) {
				break;
			}
		}
		for (int i = -52; i < -29; i ++ ) {
			buff[38] = (byte)i;
			if (sha1_32(buff) == -366246998) {
				break;
			}
		}
		// Index 39 tries 6 values, 108 to 113, so at most 6708 bytes are hashed here before
		// control moves to index 40.
		for (int i = 108; i < 114; i ++ ) {
			buff[39] = (byte)i;
			if (sha1_32(buff) == 2129366542) {
				break;
			}
		}
		for (int i = -16; i < -6; i ++ ) {
			buff[40] = (byte)i;
			if (sha1_32(buff) == 546781868) {
				break;
			}
		}
		for (int i = -94; i < -77; i ++ ) {
			buff[41] = (byte)i;
			if (sha1_32(buff) == 1446263638) {
				break;
			}
		}
		for (int i = -10; i < 17; i ++ ) {
			buff[42] = (byte)i;
			if (sha1_32(buff) == -916305941) {
				break;
			}
		}
		// Index 43 has only 4 candidates, -35 to -32, so its check runs at most 4 times and a miss
		// leaves -32.
		for (int i = -35; i < -31; i ++ ) {
			buff[43] = (byte)i;
			if (sha1_32(buff) == 1987719881) {
				break;
			}
		}
		for (int i = -29; i < -15; i ++ ) {
			buff[44] = (byte)i;
			if (sha1_32(buff) == -924922469) {
				break;
			}
		}
		// Index 45 tries 27 values, 76 to 102. If the range were changed so the matching value
		// fell outside it, the wrong byte would stay here, and since every later check hashes this
		// byte too, the later constants would stop matching.
		for (int i = 76; i < 103; i ++ ) {
			buff[45] = (byte)i;
			if (sha1_32(buff) == -770132075) {
				break;
			}
		}
		for (int i = -112; i < -87; i ++ ) {
			buff[46] = (byte)i;
			if (sha1_32(buff) == -1571144634) {
				break;
			}
		}
		for (int i = 81; i < 105; i ++ ) {
			buff[47] = (byte)i;
			if (sha1_32(buff) == 1788336764) {
				break;
			}
		}
		// Index 48 tries 79 to 82, 4 values; with 1069 zeros still after it, the digest here
		// depends on only 49 chosen bytes.
		for (int i = 79; i < 83; i ++ ) {
			buff[48] = (byte)i;
			if (sha1_32(buff) == -356018213) {
				break;
			}
		}
		for (int i = -74; i < -64; i ++ ) {
			buff[49] = (byte)i;
			if (sha1_32(buff) == -857213784) {
				break;
			}
		}
		for (int i = -23; i < -2; i ++ ) {
			buff[50] = (byte)i;
			if (sha1_32(buff) == 317976241) {
				break;
			}
		}
		for (int i = -10; i < 6; i ++ ) {
			buff[51] = (byte)i;
			if (sha1_32(buff) == -1785112671) {
				break;
			}
		}
		for (int i = -93; i < -73; i ++ ) {
			buff[52] = (byte)i;
			if (sha1_32(buff) == 2060233275) {
				break;
			}
		}
		for (int i = -81; i < -65; i ++ ) {
			buff[53] = (byte)i;
			if (sha1_32(buff) == 1713333417) {
				break;
			}
		}
		// Index 54 tries -98 to -87, 12 values; a fall-through ends at -87 after 13416 bytes have
		// been hashed.
		for (int i = -98; i < -86; i ++ ) {
			buff[54] = (byte)i;
			if (sha1_32(buff) == -75017969) {
				break;
			}
		}
		for (int i = 102; i < 120; i ++ ) {
			buff[55] = (byte)i;
			if (sha1_32(buff) == 2086717752) {
				break;
			}
		}
		for (int i = 81; i < 94; i ++ ) {
			buff[56] = (byte)i;
			if (sha1_32(buff) == -1598131454) {
				break;
			}
		}
		// Only two values, 114 and 115, are tried for index 57, so this byte can end up as nothing
		// else; if neither matches it keeps 115.
		for (int i = 114; i < 116; i ++ ) {
			buff[57] = (byte)i;
			if (sha1_32(buff) == 1793350975) {
				break;
			}
		}
		for (int i = -39; i < -17; i ++ ) {
			buff[58] = (byte)i;
			if (sha1_32(buff) == -498889980) {
				break;
			}
		}
		for (int i = 52; i < 64; i ++ ) {
			buff[59] = (byte)i;
			if (sha1_32(buff) == 1327257452) {
				break;
			}
		}
		for (int i = -61; i < -37; i ++ ) {
			buff[60] = (byte)i;
			if (sha1_32(buff) == -830985487) {
				break;
			}
		}
		for (int i = -24; i < -8; i ++ ) {
			buff[61] = (byte)i;
			if (sha1_32(buff) == 1986791113) {
				break;
			}
		}
		for (int i = -70; i < -56; i ++ ) {
			buff[62] = (byte)i;
			if (sha1_32(buff) == 1189978708) {
				break;
			}
		}
		// Index 63 starts at -128, Byte.MIN_VALUE, the lowest value a byte can hold, and tries 11
		// values up to -118.
		for (int i = -128; i < -117; i ++ ) {
			buff[63] = (byte)i;
			if (sha1_32(buff) == 1851513335) {
				break;
			}
		}
		for (int i = 50; i < 66; i ++ ) {
			buff[64] = (byte)i;
			if (sha1_32(buff) == 2014019308) {
				break;
			}
		}
		for (int i = 96; i < 109; i ++ ) {
			buff[65] = (byte)i;
			if (sha1_32(buff) == 1029348360) {
				break;
			}
		}
		for (int i = -37; i < -24; i ++ ) {
			buff[66] = (byte)i;
			if (sha1_32(buff) == 1706220392) {
				break;
			}
		}
		for (int i = 32; i < 45; i ++ ) {
			buff[67] = (byte)i;
			if (sha1_32(buff) == -88539520) {
				break;
			}
		}
		// Index 68 tries -55 to -46, 10 values, and a miss leaves -46 with 1049 zero bytes still
		// following.
		for (int i = -55; i < -45; i ++ ) {
			buff[68] = (byte)i;
			if (sha1_32(buff) == -371086934) {
				break;
			}
		}
		for (int i = -12; i < 3; i ++ ) {
			buff[69] = (byte)i;
			if (sha1_32(buff) == -1309348054) {
				break;
			}
		}
		for (int i = -15; i < -1; i ++ ) {
			buff[70] = (byte)i;
			if (sha1_32(buff) == -33086111) {
				break;
			}
		}
		for (int i = 3; i < 23; i ++ ) {
			buff[71] = (byte)i;
			if (sha1_32(buff) == 1227875851) {
				break;
			}
		}
		for (int i = -27; i < -19; i ++ ) {
			buff[72] = (byte)i;
			if (sha1_32(buff) == -303284472) {
				break;
			}
		}
		// Index 73 has one of the widest ranges, 30 values from 89 to 118, so up to 30 digests
		// over the 1118-byte buffer, 33540 bytes hashed.
		for (int i = 89; i < 119; i ++ ) {
			buff[73] = (byte)i;
			if (sha1_32(buff) == -960627428) {
				break;
			}
		}
		for (int i = 66; i < 76; i ++ ) {
			buff[74] = (byte)i;
			if (sha1_32(buff) == -1669751747) {
				break;
			}
		}
		for (int i = -120; i < -98; i ++ ) {
			buff[75] = (byte)i;
			if (sha1_32(buff) == -1768366675) {
				break;
			}
		}
		for (int i = -22; i < -8; i ++ ) {
			buff[76] = (byte)i;
			if (sha1_32(buff) == 1859237927) {
				break;
			}
		}
		// Index 77 tries 4 values, -83 to -80; even the worst case costs only 4472 bytes of
		// hashing.
		for (int i = -83; i < -79; i ++ ) {
			buff[77] = (byte)i;
			if (sha1_32(buff) == -1385330584) {
				break;
			}
		}
		for (int i = 10; i < 24; i ++ ) {
			buff[78] = (byte)i;
			if (sha1_32(buff) == 1259817648) {
				break;
			}
		}
		for (int i = -128; i < -119; i ++ ) {
			buff[79] = (byte)i;
			if (sha1_32(buff) == 992688117) {
				break;
			}
		}
		for (int i = 40; i < 53; i ++ ) {
			buff[80] = (byte)i;
			if (sha1_32(buff) == -563710029) {
				break;
			}
		}
		for (int i = -16; i < 1; i ++ ) {
			buff[81] = (byte)i;
			if (sha1_32(buff) == 1751997439) {
				break;
			}
		}
		// Index 82 tries just 20 and 21, so whatever the checks give, this byte ends as one of
		// those two values.
		for (int i = 20; i < 22; i ++ ) {
			buff[82] = (byte)i;
			if (sha1_32(buff) == -1531705391) {
				break;
			}
		}
		for (int i = 14; i < 36; i ++ ) {
			buff[83] = (byte)i;
			if (sha1_32(buff) == -1136294015) {
				break;
			}
		}
		for (int i = -107; i < -88; i ++ ) {
			buff[84] = (byte)i;
			if (sha1_32(buff) == -1170183918) {
				break;
			}
		}
		for (int i = -128; i < -109; i ++ ) {
			buff[85] = (byte)i;
			if (sha1_32(buff) == 1386347348) {
				break;
			}
		}
		for (int i = -49; i < -35; i ++ ) {
			buff[86] = (byte)i;
			if (sha1_32(buff) == 57822433) {
				break;
			}
		}
		// Index 87 tries 7 values, 102 to 108; a miss leaves 108.
		for (int i = 102; i < 109; i ++ ) {
			buff[87] = (byte)i;
			if (sha1_32(buff) == -2142398509) {
				break;
			}
		}
		for (int i = 74; i < 84; i ++ ) {
			buff[88] = (byte)i;
			if (sha1_32(buff) == -209751782) {
				break;
			}
		}
		for (int i = -35; i < -19; i ++ ) {
			buff[89] = (byte)i;
			if (sha1_32(buff) == -1690275242) {
				break;
			}
		}
		for (int i = 72; i < 88; i ++ ) {
			buff[90] = (byte)i;
			if (sha1_32(buff) == -213437589) {
				break;
			}
		}
		// Index 91 tries 12 values, -63 to -52, with 91 bytes fixed before it and 1026 zeros
		// after.
		for (int i = -63; i < -51; i ++ ) {
			buff[91] = (byte)i;
			if (sha1_32(buff) == 1717778274) {
				break;
			}
		}
		for (int i = 44; i < 66; i ++ ) {
			buff[92] = (byte)i;
			if (sha1_32(buff) == -2118598065) {
				break;
			}
		}
		for (int i = 44; i < 67; i ++ ) {
			buff[93] = (byte)i;
			if (sha1_32(buff) == 1263952998) {
				break;
			}
		}
		for (int i = 80; i < 98; i ++ ) {
			buff[94] = (byte)i;
			if (sha1_32(buff) == 509460344) {
				break;
			}
		}
		for (int i = 29; i < 48; i ++ ) {
			buff[95] = (byte)i;
			if (sha1_32(buff) == 1661035905) {
				break;
			}
		}
		// Index 96 tries -7 to 12, 20 values; 0 is among them, the value this byte held at every
		// earlier check.
		for (int i = -7; i < 13; i ++ ) {
			buff[96] = (byte)i;
			if (sha1_32(buff) == 273820403) {
				break;
			}
		}
		for (int i = 36; i < 47; i ++ ) {
			buff[97] = (byte)i;
			if (sha1_32(buff) == -95180030) {
				break;
			}
		}
		for (int i = -108; i < -93; i ++ ) {
			buff[98] = (byte)i;
			if (sha1_32(buff) == 412791819) {
				break;
			}
		}
		for (int i = -117; i < -92; i ++ ) {
			buff[99] = (byte)i;
			if (sha1_32(buff) == 254938576) {
				break;
			}
		}
		for (int i = -84; i < -62; i ++ ) {
			buff[100] = (byte)i;
			if (sha1_32(buff) == 1556277470) {
				break;
			}
		}
		for (int i = 79; i < 93; i ++ ) {
			buff[101] = (byte)i;
			if (sha1_32(buff) == 1016728807) {
				break;
			}
		}
		for (int i = 28; i < 46; i ++ ) {
			buff[102] = (byte)i;
			if (sha1_32(buff) == 936232406) {
				break;
			}
		}
		for (int i = 14; i < 22; i ++ ) {
			buff[103] = (byte)i;
			if (sha1_32(buff) == -643270481) {
				break;
			}
		}
		for (int i = -45; i < -28; i ++ ) {
			buff[104] = (byte)i;
			if (sha1_32(buff) == -949193913) {
				break;
			}
		}
		for (int i = -111; i < -99; i ++ ) {
			buff[105] = (byte)i;
			// 2311454 is positive and below 2^24, so a match needs a digest whose first byte is
			// 0x00; the value splits as 00 23 45 1E in hex. Index 105 tries 12 values, -111 to
			// -100.
			if (sha1_32(buff) == 2311454) {
				break;
			}
		}
		for (int i = -67; i < -53; i ++ ) {
			buff[106] = (byte)i;
			if (sha1_32(buff) == 418357342) {
				break;
			}
		}
		for (int i = -59; i < -34; i ++ ) {
			buff[107] = (byte)i;
			if (sha1_32(buff) == 1266885350) {
				break;
			}
		}
		for (int i = 39; i < 49; i ++ ) {
			buff[108] = (byte)i;
			if (sha1_32(buff) == -895783680) {
				break;
			}
		}
		for (int i = 97; i < 113; i ++ ) {
			buff[109] = (byte)i;
			if (sha1_32(buff) == -1444709324) {
				break;
			}
		}
		for (int i = -4; i < 17; i ++ ) {
			buff[110] = (byte)i;
			if (sha1_32(buff) == 1086558509) {
				break;
			}
		}
		for (int i = 68; i < 82; i ++ ) {
			buff[111] = (byte)i;
			if (sha1_32(buff) == 1181048510) {
				break;
			}
		}
		for (int i = 58; i < 85; i ++ ) {
			buff[112] = (byte)i;
			if (sha1_32(buff) == -1940381506) {
				break;
			}
		}
		// Index 113 tries 25 values, 17 to 41; the worst case hashes 27950 bytes and leaves 41.
		for (int i = 17; i < 42; i ++ ) {
			buff[113] = (byte)i;
			if (sha1_32(buff) == 2026132997) {
				break;
			}
		}
		for (int i = -94; i < -79; i ++ ) {
			buff[114] = (byte)i;
			if (sha1_32(buff) == -1216039148) {
				break;
			}
		}
		for (int i = -122; i < -98; i ++ ) {
			buff[115] = (byte)i;
			if (sha1_32(buff) == -1162495249) {
				break;
			}
		}
		for (int i = -20; i < 6; i ++ ) {
			buff[116] = (byte)i;
			if (sha1_32(buff) == -1983458585) {
				break;
			}
		}
		for (int i = -125; i < -109; i ++ ) {
			buff[117] = (byte)i;
			if (sha1_32(buff) == 531262051) {
				break;
			}
		}
		for (int i = 102; i < 124; i ++ ) {
			buff[118] = (byte)i;
			if (sha1_32(buff) == 1239983198) {
				break;
			}
		}
		for (int i = 98; i < 107; i ++ ) {
			buff[119] = (byte)i;
			if (sha1_32(buff) == 742210285) {
				break;
			}
		}
		// Index 120 tries 101 to 125, 25 values, and 997 zero bytes still follow it in the hashed
		// buffer.
		for (int i = 101; i < 126; i ++ ) {
			buff[120] = (byte)i;
			if (sha1_32(buff) == 1386156481) {
				break;
			}
		}
		for (int i = -15; i < 0; i ++ ) {
			buff[121] = (byte)i;
			if (sha1_32(buff) == 916003400) {
				break;
			}
		}
		for (int i = -119; i < -100; i ++ ) {
			buff[122] = (byte)i;
			if (sha1_32(buff) == 363175160) {
				break;
			}
		}
		for (int i = 88; i < 94; i ++ ) {
			buff[123] = (byte)i;
			if (sha1_32(buff) == 1428400705) {
				break;
			}
		}
		for (int i = -82; i < -68; i ++ ) {
			buff[124] = (byte)i;
			if (sha1_32(buff) == 1077480877) {
				break;
			}
		}
		for (int i = 34; i < 46; i ++ ) {
			buff[125] = (byte)i;
			if (sha1_32(buff) == -2062506554) {
				break;
			}
		}
		for (int i = 29; i < 45; i ++ ) {
			buff[126] = (byte)i;
			if (sha1_32(buff) == 299049683) {
				break;
			}
		}
		// Index 127 tries 18 values, 74 to 91, with 990 zero bytes still after it in every hash
		// taken here; a miss leaves 91.
		for (int i = 74; i < 92; i ++ ) {
			buff[127] = (byte)i;
			if (sha1_32(buff) == 312703180) {
				break;
			}
		}
		for (int i = -29; i < -24; i ++ ) {
			buff[128] = (byte)i;
			if (sha1_32(buff) == 561011643) {
				break;
			}
		}
		for (int i = -60; i < -38; i ++ ) {
			buff[129] = (byte)i;
			if (sha1_32(buff) == 154966742) {
				break;
			}
		}
		for (int i = 21; i < 37; i ++ ) {
			buff[130] = (byte)i;
			if (sha1_32(buff) == 1165141745) {
				break;
			}
		}
		for (int i = -78; i < -60; i ++ ) {
			buff[131] = (byte)i;
			if (sha1_32(buff) == -1636683825) {
				break;
			}
		}
		for (int i = 94; i < 100; i ++ ) {
			buff[132] = (byte)i;
			if (sha1_32(buff) == -1414159708) {
				break;
			}
		}
		for (int i = 62; i < 78; i ++ ) {
			buff[133] = (byte)i;
			if (sha1_32(buff) == -667811879) {
				break;
			}
		}
		for (int i = 34; i < 45; i ++ ) {
			buff[134] = (byte)i;
			if (sha1_32(buff) == -843863887) {
				break;
			}
		}
		for (int i = -104; i < -93; i ++ ) {
			buff[135] = (byte)i;
			if (sha1_32(buff) == 1483914445) {
				break;
			}
		}
		// Index 136 tries 13 values, 104 to 116, at most 14534 bytes hashed.
		for (int i = 104; i < 117; i ++ ) {
			buff[136] = (byte)i;
			if (sha1_32(buff) == 295496592) {
				break;
			}
		}
		for (int i = -31; i < -12; i ++ ) {
			buff[137] = (byte)i;
			if (sha1_32(buff) == -700258523) {
				break;
			}
		}
		// Index 138 tries 26 values from 102 up to 127; with no match it ends at 127, the top of
		// the byte range.
		for (int i = 102; i < 128; i ++ ) {
			buff[138] = (byte)i;
			if (sha1_32(buff) == -420360912) {
				break;
			}
		}
		for (int i = 15; i < 19; i ++ ) {
			buff[139] = (byte)i;
			if (sha1_32(buff) == -1518415416) {
				break;
			}
		}
		for (int i = 98; i < 106; i ++ ) {
			buff[140] = (byte)i;
			if (sha1_32(buff) == -1882796311) {
				break;
			}
		}
		for (int i = 110; i < 123; i ++ ) {
			buff[141] = (byte)i;
			if (sha1_32(buff) == 740914541) {
				break;
			}
		}
		for (int i = -29; i < -13; i ++ ) {
			buff[142] = (byte)i;
			if (sha1_32(buff) == -106099685) {
				break;
			}
		}
		for (int i = -65; i < -42; i ++ ) {
			buff[143] = (byte)i;
			if (sha1_32(buff) == -598815637) {
				break;
			}
		}
		for (int i = 12; i < 20; i ++ ) {
			buff[144] = (byte)i;
			if (sha1_32(buff) == -423548061) {
				break;
			}
		}
		for (int i = -91; i < -76; i ++ ) {
			buff[145] = (byte)i;
			if (sha1_32(buff) == -100812012) {
				break;
			}
		}
		// Index 146 tries -6 to 4, 11 values including 0; a miss leaves 4.
		for (int i = -6; i < 5; i ++ ) {
			buff[146] = (byte)i;
			if (sha1_32(buff) == 916581082) {
				break;
			}
		}
		for (int i = -54; i < -35; i ++ ) {
			buff[147] = (byte)i;
			if (sha1_32(buff) == 939665171) {
				break;
			}
		}
		for (int i = 115; i < 122; i ++ ) {
			buff[148] = (byte)i;
			if (sha1_32(buff) == -2026738853) {
				break;
			}
		}
		for (int i = -114; i < -104; i ++ ) {
			buff[149] = (byte)i;
			if (sha1_32(buff) == -1190383403) {
				break;
			}
		}
		for (int i = 31; i < 61; i ++ ) {
			buff[150] = (byte)i;
			if (sha1_32(buff) == -123967918) {
				break;
			}
		}
		for (int i = 72; i < 79; i ++ ) {
			buff[151] = (byte)i;
			if (sha1_32(buff) == 696886423) {
				break;
			}
		}
		for (int i = 38; i < 55; i ++ ) {
			buff[152] = (byte)i;
			if (sha1_32(buff) == -926422271) {
				break;
			}
		}
		for (int i = -19; i < -12; i ++ ) {
			buff[153] = (byte)i;
			if (sha1_32(buff) == -1227246301) {
				break;
			}
		}
		for (int i = 19; i < 33; i ++ ) {
			buff[154] = (byte)i;
			if (sha1_32(buff) == -402627407) {
				break;
			}
		}
		// Index 155 tries only 97, 98 and 99, so at most three digests are computed for it.
		for (int i = 97; i < 100; i ++ ) {
			buff[155] = (byte)i;
			if (sha1_32(buff) == -654314953) {
				break;
			}
		}
		// Index 156 tries 111 to 122, 12 values, with 961 zero bytes still following.
		for (int i = 111; i < 123; i ++ ) {
			buff[156] = (byte)i;
			if (sha1_32(buff) == 1597394515) {
				break;
			}
		}
		for (int i = 113; i < 128; i ++ ) {
			buff[157] = (byte)i;
			if (sha1_32(buff) == 1893448081) {
				break;
			}
		}
		for (int i = -97; i < -72; i ++ ) {
			buff[158] = (byte)i;
			if (sha1_32(buff) == -795094497) {
				break;
			}
		}
		for (int i = 94; i < 115; i ++ ) {
			buff[159] = (byte)i;
			if (sha1_32(buff) == -166632214) {
				break;
			}
		}
		for (int i = -29; i < -12; i ++ ) {
			buff[160] = (byte)i;
			if (sha1_32(buff) == 1900669409) {
				break;
			}
		}
		for (int i = 20; i < 33; i ++ ) {
			buff[161] = (byte)i;
			if (sha1_32(buff) == 818166897) {
				break;
			}
		}
		for (int i = 88; i < 97; i ++ ) {
			buff[162] = (byte)i;
			if (sha1_32(buff) == 232700672) {
				break;
			}
		}
		for (int i = 58; i < 71; i ++ ) {
			buff[163] = (byte)i;
			if (sha1_32(buff) == -740600388) {
				break;
			}
		}
		// Index 164 tries 17 values, 86 to 102, costing up to 19006 bytes of hashing.
		for (int i = 86; i < 103; i ++ ) {
			buff[164] = (byte)i;
			if (sha1_32(buff) == 356223414) {
				break;
			}
		}
		for (int i = -100; i < -91; i ++ ) {
			buff[165] = (byte)i;
			if (sha1_32(buff) == -1522500182) {
				break;
			}
		}
		for (int i = -48; i < -39; i ++ ) {
			buff[166] = (byte)i;
			if (sha1_32(buff) == -834341436) {
				break;
			}
		}
		for (int i = -52; i < -40; i ++ ) {
			buff[167] = (byte)i;
			// 6674639 is below 2^24, so only a digest that begins with a zero byte can match this
			// check.
			if (sha1_32(buff) == 6674639) {
				break;
			}
		}
		for (int i = -6; i < 13; i ++ ) {
			buff[168] = (byte)i;
			if (sha1_32(buff) == 383578653) {
				break;
			}
		}
		for (int i = 44; i < 70; i ++ ) {
			buff[169] = (byte)i;
			if (sha1_32(buff) == 458800432) {
				break;
			}
		}
		for (int i = 109; i < 120; i ++ ) {
			buff[170] = (byte)i;
			if (sha1_32(buff) == 1264366576) {
				break;
			}
		}
		// Index 171 tries three negative values, -5, -4 and -3; a miss leaves -3.
		for (int i = -5; i < -2; i ++ ) {
			buff[171] = (byte)i;
			if (sha1_32(buff) == 1387025391) {
				break;
			}
		}
		for (int i = -2; i < 14; i ++ ) {
			buff[172] = (byte)i;
			if (sha1_32(buff) == -1877554387) {
				break;
			}
		}
		for (int i = 51; i < 69; i ++ ) {
			buff[173] = (byte)i;
			if (sha1_32(buff) == 1599919945) {
				break;
			}
		}
		for (int i = 1; i < 17; i ++ ) {
			buff[174] = (byte)i;
			if (sha1_32(buff) == 1436170292) {
				break;
			}
		}
		for (int i = 43; i < 61; i ++ ) {
			buff[175] = (byte)i;
			if (sha1_32(buff) == 1136119552) {
				break;
			}
		}
		for (int i = 99; i < 117; i ++ ) {
			buff[176] = (byte)i;
			if (sha1_32(buff) == -882920515) {
				break;
			}
		}
		// Index 177 tries 19 values, -117 to -99, with 940 zero bytes after it.
		for (int i = -117; i < -98; i ++ ) {
			buff[177] = (byte)i;
			if (sha1_32(buff) == -2081664778) {
				break;
			}
		}
		for (int i = 64; i < 81; i ++ ) {
			buff[178] = (byte)i;
			if (sha1_32(buff) == 297370362) {
				break;
			}
		}
		for (int i = 114; i < 128; i ++ ) {
			buff[179] = (byte)i;
			if (sha1_32(buff) == 898332172) {
				break;
			}
		}
		for (int i = 42; i < 65; i ++ ) {
			buff[180] = (byte)i;
			if (sha1_32(buff) == -1633987258) {
				break;
			}
		}
		for (int i = -24; i < -17; i ++ ) {
			buff[181] = (byte)i;
			if (sha1_32(buff) == -1881075996) {
				break;
			}
		}
		// Index 182 tries 108 to 127, 20 values, the upper bound again being the largest byte
		// value, so a miss leaves 127.
		for (int i = 108; i < 128; i ++ ) {
			buff[182] = (byte)i;
			if (sha1_32(buff) == -2006744680) {
				break;
			}
		}
		for (int i = 40; i < 62; i ++ ) {
			buff[183] = (byte)i;
			if (sha1_32(buff) == -1758474433) {
				break;
			}
		}
		for (int i = -35; i < -23; i ++ ) {
			buff[184] = (byte)i;
			if (sha1_32(buff) == -950568012) {
				break;
			}
		}
		for (int i = -128; i < -118; i ++ ) {
			buff[185] = (byte)i;
			if (sha1_32(buff) == -760575486) {
				break;
			}
		}
		for (int i = 54; i < 64; i ++ ) {
			buff[186] = (byte)i;
			if (sha1_32(buff) == 111243513) {
				break;
			}
		}
		for (int i = 37; i < 57; i ++ ) {
			buff[187] = (byte)i;
			if (sha1_32(buff) == -228877649) {
				break;
			}
		}
		for (int i = -40; i < -28; i ++ ) {
			buff[188] = (byte)i;
			if (sha1_32(buff) == 1636742002) {
				break;
			}
		}
		for (int i = -38; i < -13; i ++ ) {
			buff[189] = (byte)i;
			if (sha1_32(buff) == 912473111) {
				break;
			}
		}
		// Index 190 tries -128 to -125, 4 values at the very bottom of the byte range.
		for (int i = -128; i < -124; i ++ ) {
			buff[190] = (byte)i;
			if (sha1_32(buff) == -248072218) {
				break;
			}
		}
		for (int i = -73; i < -50; i ++ ) {
			buff[191] = (byte)i;
			if (sha1_32(buff) == -1454734919) {
				break;
			}
		}
		for (int i = 11; i < 28; i ++ ) {
			buff[192] = (byte)i;
			if (sha1_32(buff) == -1803381796) {
				break;
			}
		}
		// Index 193 tries 20 values, -114 to -95, at most 22360 bytes hashed.
		for (int i = -114; i < -94; i ++ ) {
			buff[193] = (byte)i;
			if (sha1_32(buff) == 458745094) {
				break;
			}
		}
		for (int i = -47; i < -29; i ++ ) {
			buff[194] = (byte)i;
			if (sha1_32(buff) == -1371758405) {
				break;
			}
		}
		for (int i = 108; i < 118; i ++ ) {
			buff[195] = (byte)i;
			if (sha1_32(buff) == 71369785) {
				break;
			}
		}
		// Index 196 tries 30 values, 58 to 87, one of the longest searches in A; a miss leaves 87.
		for (int i = 58; i < 88; i ++ ) {
			buff[196] = (byte)i;
			if (sha1_32(buff) == 1581286430) {
				break;
			}
		}
		for (int i = -63; i < -45; i ++ ) {
			buff[197] = (byte)i;
			if (sha1_32(buff) == -1403576584) {
				break;
			}
		}
		for (int i = -96; i < -85; i ++ ) {
			buff[198] = (byte)i;
			if (sha1_32(buff) == -719437199) {
				break;
			}
		}
		for (int i = 78; i < 104; i ++ ) {
			buff[199] = (byte)i;
			if (sha1_32(buff) == -1530929293) {
				break;
			}
		}
		for (int i = -42; i < -21; i ++ ) {
			buff[200] = (byte)i;
			if (sha1_32(buff) == 1680545911) {
				break;
			}
		}
		for (int i = 58; i < 63; i ++ ) {
			buff[201] = (byte)i;
			if (sha1_32(buff) == -265190675) {
				break;
			}
		}
		for (int i = 62; i < 78; i ++ ) {
			buff[202] = (byte)i;
			if (sha1_32(buff) == -1002224673) {
				break;
			}
		}
		for (int i = 116; i < 128; i ++ ) {
			buff[203] = (byte)i;
			if (sha1_32(buff) == -1644084810) {
				break;
			}
		}
		for (int i = 2; i < 18; i ++ ) {
			buff[204] = (byte)i;
			if (sha1_32(buff) == -1869565152) {
				break;
			}
		}
		// Index 205 tries 7 values, -59 to -53, and 912 zeros follow.
		for (int i = -59; i < -52; i ++ ) {
			buff[205] = (byte)i;
			if (sha1_32(buff) == -519918946) {
				break;
			}
		}
		for (int i = 15; i < 39; i ++ ) {
			buff[206] = (byte)i;
			if (sha1_32(buff) == 698515044) {
				break;
			}
		}
		for (int i = -9; i < 19; i ++ ) {
			buff[207] = (byte)i;
			if (sha1_32(buff) == -1108948610) {
				break;
			}
		}
		// Index 208 tries 18 values, -71 to -54, costing up to 20124 bytes of hashing.
		for (int i = -71; i < -53; i ++ ) {
			buff[208] = (byte)i;
			if (sha1_32(buff) == -1366176058) {
				break;
			}
		}
		for (int i = -69; i < -46; i ++ ) {
			buff[209] = (byte)i;
			if (sha1_32(buff) == 830759656) {
				break;
			}
		}
		for (int i = 100; i < 111; i ++ ) {
			buff[210] = (byte)i;
			if (sha1_32(buff) == -1805302477) {
				break;
			}
		}
		for (int i = 42; i < 66; i ++ ) {
			buff[211] = (byte)i;
			if (sha1_32(buff) == -448432342) {
				break;
			}
		}
		for (int i = 108; i < 114; i ++ ) {
			buff[212] = (byte)i;
			if (sha1_32(buff) == -1806217387) {
				break;
			}
		}
		for (int i = -59; i < -42; i ++ ) {
			buff[213] = (byte)i;
			if (sha1_32(buff) == 353688266) {
				break;
			}
		}
		for (int i = -79; i < -55; i ++ ) {
			buff[214] = (byte)i;
			if (sha1_32(buff) == 723193105) {
				break;
			}
		}
		for (int i = 98; i < 112; i ++ ) {
			buff[215] = (byte)i;
			if (sha1_32(buff) == 27064519) {
				break;
			}
		}
		for (int i = 99; i < 124; i ++ ) {
			buff[216] = (byte)i;
			if (sha1_32(buff) == -7234234) {
				break;
			}
		}
		for (int i = -29; i < -22; i ++ ) {
			buff[217] = (byte)i;
			if (sha1_32(buff) == -1467569349) {
				break;
			}
		}
		for (int i = -78; i < -50; i ++ ) {
			buff[218] = (byte)i;
			if (sha1_32(buff) == -705128907) {
				break;
			}
		}
		// Index 219 begins its range at 0 and tries 13 values up to 12; the first trial re-hashes
		// the buffer in the same state as the previous check but compares it with a different
		// constant.
		for (int i = 0; i < 13; i ++ ) {
			buff[219] = (byte)i;
			if (sha1_32(buff) == 786988693) {
				break;
			}
		}
		for (int i = 94; i < 103; i ++ ) {
			buff[220] = (byte)i;
			if (sha1_32(buff) == -665493456) {
				break;
			}
		}
		for (int i = 105; i < 121; i ++ ) {
			buff[221] = (byte)i;
			if (sha1_32(buff) == 53605534) {
				break;
			}
		}
		for (int i = 66; i < 83; i ++ ) {
			buff[222] = (byte)i;
			if (sha1_32(buff) == -861019441) {
				break;
			}
		}
		// Index 223 tries 28 values, 39 to 66; the worst case hashes 31304 bytes and leaves 66.
		for (int i = 39; i < 67; i ++ ) {
			buff[223] = (byte)i;
			if (sha1_32(buff) == -232039462) {
				break;
			}
		}
		for (int i = -63; i < -45; i ++ ) {
			buff[224] = (byte)i;
			if (sha1_32(buff) == 1075842322) {
				break;
			}
		}
		// Index 225 tries 5 values, 15 to 19, with 892 zeros after it.
		for (int i = 15; i < 20; i ++ ) {
			buff[225] = (byte)i;
			if (sha1_32(buff) == -1682058909) {
				break;
			}
		}
		for (int i = -118; i < -108; i ++ ) {
			buff[226] = (byte)i;
			if (sha1_32(buff) == -94131852) {
				break;
			}
		}
		for (int i = -60; i < -45; i ++ ) {
			buff[227] = (byte)i;
			if (sha1_32(buff) == 1569228702) {
				break;
			}
		}
		for (int i = 49; i < 75; i ++ ) {
			buff[228] = (byte)i;
			if (sha1_32(buff) == 808856036) {
				break;
			}
		}
		for (int i = -101; i < -95; i ++ ) {
			buff[229] = (byte)i;
			if (sha1_32(buff) == -1911473593) {
				break;
			}
		}
		for (int i = 49; i < 65; i ++ ) {
			buff[230] = (byte)i;
			if (sha1_32(buff) == 1482847780) {
				break;
			}
		}
		for (int i = -42; i < -29; i ++ ) {
			buff[231] = (byte)i;
			if (sha1_32(buff) == 586529082) {
				break;
			}
		}
		for (int i = -94; i < -79; i ++ ) {
			buff[232] = (byte)i;
			if (sha1_32(buff) == -283700753) {
				break;
			}
		}
		for (int i = 50; i < 70; i ++ ) {
			buff[233] = (byte)i;
			if (sha1_32(buff) == -1699887063) {
				break;
			}
		}
		// Index 234 tries 15 values from -128 up to -114.
		for (int i = -128; i < -113; i ++ ) {
			buff[234] = (byte)i;
			if (sha1_32(buff) == 32705387) {
				break;
			}
		}
		for (int i = 52; i < 74; i ++ ) {
			buff[235] = (byte)i;
			if (sha1_32(buff) == 1423966807) {
				break;
			}
		}
		for (int i = -110; i < -91; i ++ ) {
			buff[236] = (byte)i;
			if (sha1_32(buff) == 2032241698) {
				break;
			}
		}
		for (int i = 58; i < 78; i ++ ) {
			buff[237] = (byte)i;
			if (sha1_32(buff) == 647931242) {
				break;
			}
		}
		// Index 238 tries 17 values, -75 to -59; a miss leaves -59.
		for (int i = -75; i < -58; i ++ ) {
			buff[238] = (byte)i;
			if (sha1_32(buff) == -750636150) {
				break;
			}
		}
		for (int i = 116; i < 128; i ++ ) {
			buff[239] = (byte)i;
			if (sha1_32(buff) == -812040555) {
				break;
			}
		}
		for (int i = 92; i < 109; i ++ ) {
			buff[240] = (byte)i;
			if (sha1_32(buff) == 83339123) {
				break;
			}
		}
		for (int i = 4; i < 21; i ++ ) {
			buff[241] = (byte)i;
			if (sha1_32(buff) == -449124287) {
				break;
			}
		}
		for (int i = -55; i < -38; i ++ ) {
			buff[242] = (byte)i;
			if (sha1_32(buff) == -1468671235) {
				break;
			}
		}
		// Index 243 tries 8 values, 9 to 16, at most 8944 bytes hashed.
		for (int i = 9; i < 17; i ++ ) {
			buff[243] = (byte)i;
			if (sha1_32(buff) == 1879442698) {
				break;
			}
		}
		for (int i = 13; i < 24; i ++ ) {
			buff[244] = (byte)i;
			if (sha1_32(buff) == 1432267032) {
				break;
			}
		}
		for (int i = 54; i < 73; i ++ ) {
			buff[245] = (byte)i;
			if (sha1_32(buff) == 1899470137) {
				break;
			}
		}
		for (int i = -96; i < -83; i ++ ) {
			buff[246] = (byte)i;
			if (sha1_32(buff) == -2137977126) {
				break;
			}
		}
		for (int i = -91; i < -70; i ++ ) {
			buff[247] = (byte)i;
			if (sha1_32(buff) == 2083791706) {
				break;
			}
		}
		for (int i = -115; i < -96; i ++ ) {
			buff[248] = (byte)i;
			if (sha1_32(buff) == 39200867) {
				break;
			}
		}
		for (int i = 98; i < 109; i ++ ) {
			buff[249] = (byte)i;
			if (sha1_32(buff) == 932287044) {
				break;
			}
		}
		for (int i = 101; i < 122; i ++ ) {
			buff[250] = (byte)i;
			if (sha1_32(buff) == 1193134063) {
				break;
			}
		}
		for (int i = 20; i < 34; i ++ ) {
			buff[251] = (byte)i;
			// 8791226 is below 2^24, so this check needs a leading 0x00 byte in the digest.
			if (sha1_32(buff) == 8791226) {
				break;
			}
		}
		// Index 252 tries 10 values, 91 to 100, with 865 zero bytes following.
		for (int i = 91; i < 101; i ++ ) {
			buff[252] = (byte)i;
			if (sha1_32(buff) == -383389777) {
				break;
			}
		}
		for (int i = -35; i < -8; i ++ ) {
			buff[253] = (byte)i;
			if (sha1_32(buff) == 2025034829) {
				break;
			}
		}
		for (int i = 22; i < 30; i ++ ) {
			buff[254] = (byte)i;
			if (sha1_32(buff) == -1848855169) {
				break;
			}
		}
		for (int i = -128; i < -121; i ++ ) {
			buff[255] = (byte)i;
			if (sha1_32(buff) == -2129644659) {
				break;
			}
		}
		// Index 256 tries -35, -34 and -33; a miss leaves -33.
		for (int i = -35; i < -32; i ++ ) {
			buff[256] = (byte)i;
			if (sha1_32(buff) == 880944132) {
				break;
			}
		}
		for (int i = 4; i < 33; i ++ ) {
			buff[257] = (byte)i;
			if (sha1_32(buff) == 1232473414) {
				break;
			}
		}
		for (int i = -100; i < -78; i ++ ) {
			buff[258] = (byte)i;
			if (sha1_32(buff) == -2046984265) {
				break;
			}
		}
		for (int i = 53; i < 78; i ++ ) {
			buff[259] = (byte)i;
			if (sha1_32(buff) == -1897888969) {
				break;
			}
		}
		for (int i = -18; i < -7; i ++ ) {
			buff[260] = (byte)i;
			if (sha1_32(buff) == -200907119) {
				break;
			}
		}
		for (int i = 94; i < 112; i ++ ) {
			buff[261] = (byte)i;
			if (sha1_32(buff) == 702406230) {
				break;
			}
		}
		for (int i = -84; i < -73; i ++ ) {
			buff[262] = (byte)i;
			if (sha1_32(buff) == 58414324) {
				break;
			}
		}
		for (int i = 36; i < 53; i ++ ) {
			buff[263] = (byte)i;
			if (sha1_32(buff) == -796847960) {
				break;
			}
		}
		for (int i = 39; i < 57; i ++ ) {
			buff[264] = (byte)i;
			if (sha1_32(buff) == 1705028534) {
				break;
			}
		}
		for (int i = -90; i < -80; i ++ ) {
			buff[265] = (byte)i;
			if (sha1_32(buff) == -2115987855) {
				break;
			}
		}
		// Index 266 tries 24 values, -44 to -21, costing up to 26832 bytes of hashing.
		for (int i = -44; i < -20; i ++ ) {
			buff[266] = (byte)i;
			if (sha1_32(buff) == 652811503) {
				break;
			}
		}
		for (int i = -110; i < -95; i ++ ) {
			buff[267] = (byte)i;
			if (sha1_32(buff) == -1376657564) {
				break;
			}
		}
		for (int i = 97; i < 116; i ++ ) {
			buff[268] = (byte)i;
			if (sha1_32(buff) == 2031569909) {
				break;
			}
		}
		for (int i = 48; i < 61; i ++ ) {
			buff[269] = (byte)i;
			if (sha1_32(buff) == 160423858) {
				break;
			}
		}
		for (int i = 45; i < 60; i ++ ) {
			buff[270] = (byte)i;
			if (sha1_32(buff) == 1095173149) {
				break;
			}
		}
		for (int i = 58; i < 69; i ++ ) {
			buff[271] = (byte)i;
			if (sha1_32(buff) == -496959463) {
				break;
			}
		}
		// Index 272 tries 15 values, 97 to 111, and 845 zeros remain after it.
		for (int i = 97; i < 112; i ++ ) {
			buff[272] = (byte)i;
			if (sha1_32(buff) == 1889799255) {
				break;
			}
		}
		for (int i = 17; i < 33; i ++ ) {
			buff[273] = (byte)i;
			if (sha1_32(buff) == -1592466175) {
				break;
			}
		}
		for (int i = 72; i < 83; i ++ ) {
			buff[274] = (byte)i;
			if (sha1_32(buff) == -1918096653) {
				break;
			}
		}
		for (int i = -100; i < -83; i ++ ) {
			buff[275] = (byte)i;
			if (sha1_32(buff) == -1601414009) {
				break;
			}
		}
		for (int i = 19; i < 32; i ++ ) {
			buff[276] = (byte)i;
			if (sha1_32(buff) == 2145006742) {
				break;
			}
		}
		for (int i = -71; i < -57; i ++ ) {
			buff[277] = (byte)i;
			if (sha1_32(buff) == -597185373) {
				break;
			}
		}
		// Index 278 tries 120 to 127, 8 values at the top of the byte range.
		for (int i = 120; i < 128; i ++ ) {
			buff[278] = (byte)i;
			if (sha1_32(buff) == 409451394) {
				break;
			}
		}
		for (int i = -47; i < -26; i ++ ) {
			buff[279] = (byte)i;
			if (sha1_32(buff) == 1824628708) {
				break;
			}
		}
		for (int i = 59; i < 87; i ++ ) {
			buff[280] = (byte)i;
			if (sha1_32(buff) == -2081651523) {
				break;
			}
		}
		for (int i = 51; i < 69; i ++ ) {
			buff[281] = (byte)i;
			if (sha1_32(buff) == -573929260) {
				break;
			}
		}
		// Index 282 tries 25 values, 99 to 123; a miss leaves 123.
		for (int i = 99; i < 124; i ++ ) {
			buff[282] = (byte)i;
			if (sha1_32(buff) == -459303384) {
				break;
			}
		}
		for (int i = -91; i < -70; i ++ ) {
			buff[283] = (byte)i;
			if (sha1_32(buff) == -2088095155) {
				break;
			}
		}
		for (int i = 40; i < 65; i ++ ) {
			buff[284] = (byte)i;
			if (sha1_32(buff) == -1755951949) {
				break;
			}
		}
		for (int i = -55; i < -32; i ++ ) {
			buff[285] = (byte)i;
			if (sha1_32(buff) == 763492415) {
				break;
			}
		}
		for (int i = -48; i < -28; i ++ ) {
			buff[286] = (byte)i;
			if (sha1_32(buff) == 1035618257) {
				break;
			}
		}
		for (int i = 107; i < 117; i ++ ) {
			buff[287] = (byte)i;
			if (sha1_32(buff) == -184024122) {
				break;
			}
		}
		for (int i = -31; i < -15; i ++ ) {
			buff[288] = (byte)i;
			if (sha1_32(buff) == -229532525) {
				break;
			}
		}
		for (int i = 27; i < 35; i ++ ) {
			buff[289] = (byte)i;
			if (sha1_32(buff) == 2129664943) {
				break;
			}
		}
		for (int i = -117; i < -108; i ++ ) {
			buff[290] = (byte)i;
			if (sha1_32(buff) == -346462438) {
				break;
			}
		}
		for (int i = -47; i < -22; i ++ ) {
			buff[291] = (byte)i;
			if (sha1_32(buff) == 1585359666) {
				break;
			}
		}
		// Index 292 tries -1 to 19, 21 values; 0 is the second trial.
		for (int i = -1; i < 20; i ++ ) {
			buff[292] = (byte)i;
			if (sha1_32(buff) == -536446638) {
				break;
			}
		}
		for (int i = -75; i < -69; i ++ ) {
			buff[293] = (byte)i;
			if (sha1_32(buff) == -870591041) {
				break;
			}
		}
		for (int i = -11; i < -4; i ++ ) {
			buff[294] = (byte)i;
			if (sha1_32(buff) == -162593509) {
				break;
			}
		}
		for (int i = 69; i < 83; i ++ ) {
			buff[295] = (byte)i;
			if (sha1_32(buff) == -1233000193) {
				break;
			}
		}
		// Index 296 tries 16 values, 109 to 124, with 821 zeros following.
		for (int i = 109; i < 125; i ++ ) {
			buff[296] = (byte)i;
			if (sha1_32(buff) == -277851267) {
				break;
			}
		}
		for (int i = 104; i < 120; i ++ ) {
			buff[297] = (byte)i;
			if (sha1_32(buff) == 1085204108) {
				break;
			}
		}
		for (int i = 9; i < 25; i ++ ) {
			buff[298] = (byte)i;
			if (sha1_32(buff) == 1249361927) {
				break;
			}
		}
		for (int i = 12; i < 31; i ++ ) {
			buff[299] = (byte)i;
			if (sha1_32(buff) == 1106107547) {
				break;
			}
		}
		for (int i = 94; i < 112; i ++ ) {
			buff[300] = (byte)i;
			if (sha1_32(buff) == -68098086) {
				break;
			}
		}
		for (int i = -4; i < 13; i ++ ) {
			buff[301] = (byte)i;
			if (sha1_32(buff) == 1669513322) {
				break;
			}
		}
		for (int i = -52; i < -38; i ++ ) {
			buff[302] = (byte)i;
			if (sha1_32(buff) == -2100844592) {
				break;
			}
		}
		for (int i = -28; i < -6; i ++ ) {
			buff[303] = (byte)i;
			if (sha1_32(buff) == 1298180498) {
				break;
			}
		}
		for (int i = -128; i < -114; i ++ ) {
			buff[304] = (byte)i;
			if (sha1_32(buff) == 399567639) {
				break;
			}
		}
		// Index 305 tries 30 values, -111 to -82, up to 33540 bytes hashed.
		for (int i = -111; i < -81; i ++ ) {
			buff[305] = (byte)i;
			if (sha1_32(buff) == 510449682) {
				break;
			}
		}
		for (int i = -120; i < -102; i ++ ) {
			buff[306] = (byte)i;
			if (sha1_32(buff) == 741649742) {
				break;
			}
		}
		for (int i = -56; i < -40; i ++ ) {
			buff[307] = (byte)i;
			if (sha1_32(buff) == 270789350) {
				break;
			}
		}
		for (int i = -33; i < -23; i ++ ) {
			buff[308] = (byte)i;
			if (sha1_32(buff) == 1267411255) {
				break;
			}
		}
		for (int i = 87; i < 103; i ++ ) {
			buff[309] = (byte)i;
			if (sha1_32(buff) == -804451628) {
				break;
			}
		}
		for (int i = 91; i < 106; i ++ ) {
			buff[310] = (byte)i;
			if (sha1_32(buff) == -450467425) {
				break;
			}
		}
		for (int i = 76; i < 93; i ++ ) {
			buff[311] = (byte)i;
			if (sha1_32(buff) == 2094553283) {
				break;
			}
		}
		// Index 312 tries 4 values, -96 to -93; a miss leaves -93.
		for (int i = -96; i < -92; i ++ ) {
			buff[312] = (byte)i;
			if (sha1_32(buff) == 1603196333) {
				break;
			}
		}
		for (int i = -63; i < -37; i ++ ) {
			buff[313] = (byte)i;
			if (sha1_32(buff) == -440385838) {
				break;
			}
		}
		for (int i = -87; i < -74; i ++ ) {
			buff[314] = (byte)i;
			if (sha1_32(buff) == 471269145) {
				break;
			}
		}
		for (int i = -61; i < -37; i ++ ) {
			buff[315] = (byte)i;
			if (sha1_32(buff) == -1375004900) {
				break;
			}
		}
		for (int i = -21; i < -6; i ++ ) {
			buff[316] = (byte)i;
			if (sha1_32(buff) == -802068170) {
				break;
			}
		}
		for (int i = 13; i < 30; i ++ ) {
			buff[317] = (byte)i;
			if (sha1_32(buff) == -615185945) {
				break;
			}
		}
		for (int i = 40; i < 62; i ++ ) {
			buff[318] = (byte)i;
			if (sha1_32(buff) == 194377023) {
				break;
			}
		}
		for (int i = -26; i < -15; i ++ ) {
			buff[319] = (byte)i;
			// 1892954 is below 2^24, so the matching digest starts with 0x00; the value splits as
			// 00 1C E2 5A in hex.
			if (sha1_32(buff) == 1892954) {
				break;
			}
		}
		for (int i = -14; i < 2; i ++ ) {
			buff[320] = (byte)i;
			if (sha1_32(buff) == 1342682180) {
				break;
			}
		}
		for (int i = 17; i < 30; i ++ ) {
			buff[321] = (byte)i;
			if (sha1_32(buff) == -1176981655) {
				break;
			}
		}
		for (int i = -108; i < -91; i ++ ) {
			buff[322] = (byte)i;
			if (sha1_32(buff) == -1356728001) {
				break;
			}
		}
		for (int i = 9; i < 15; i ++ ) {
			buff[323] = (byte)i;
			if (sha1_32(buff) == -62836287) {
				break;
			}
		}
		for (int i = 107; i < 122; i ++ ) {
			buff[324] = (byte)i;
			if (sha1_32(buff) == -56729560) {
				break;
			}
		}
		for (int i = -128; i < -113; i ++ ) {
			buff[325] = (byte)i;
			if (sha1_32(buff) == 934558500) {
				break;
			}
		}
		for (int i = 92; i < 111; i ++ ) {
			buff[326] = (byte)i;
			if (sha1_32(buff) == 855231497) {
				break;
			}
		}
		for (int i = -13; i < -7; i ++ ) {
			buff[327] = (byte)i;
			if (sha1_32(buff) == -1919016600) {
				break;
			}
		}
		for (int i = 86; i < 96; i ++ ) {
			buff[328] = (byte)i;
			if (sha1_32(buff) == 1337941429) {
				break;
			}
		}
		// Index 329 tries 22 values, 90 to 111, with 788 zeros after it.
		for (int i = 90; i < 112; i ++ ) {
			buff[329] = (byte)i;
			if (sha1_32(buff) == 335527959) {
				break;
			}
		}
		for (int i = -33; i < -13; i ++ ) {
			buff[330] = (byte)i;
			if (sha1_32(buff) == -521522954) {
				break;
			}
		}
		// Index 331 tries 26 values, 36 to 61; a miss leaves 61.
		for (int i = 36; i < 62; i ++ ) {
			buff[331] = (byte)i;
			if (sha1_32(buff) == -188328125) {
				break;
			}
		}
		for (int i = -76; i < -51; i ++ ) {
			buff[332] = (byte)i;
			if (sha1_32(buff) == -1058430442) {
				break;
			}
		}
		for (int i = 24; i < 50; i ++ ) {
			buff[333] = (byte)i;
			if (sha1_32(buff) == 2040411598) {
				break;
			}
		}
		for (int i = -124; i < -108; i ++ ) {
			buff[334] = (byte)i;
			if (sha1_32(buff) == 1864376211) {
				break;
			}
		}
		for (int i = 49; i < 68; i ++ ) {
			buff[335] = (byte)i;
			if (sha1_32(buff) == 988086457) {
				break;
			}
		}
		for (int i = -43; i < -23; i ++ ) {
			buff[336] = (byte)i;
			if (sha1_32(buff) == -594057133) {
				break;
			}
		}
		for (int i = 41; i < 50; i ++ ) {
			buff[337] = (byte)i;
			if (sha1_32(buff) == -682295635) {
				break;
			}
		}
		for (int i = 49; i < 66; i ++ ) {
			buff[338] = (byte)i;
			if (sha1_32(buff) == 524061468) {
				break;
			}
		}
		for (int i = 28; i < 40; i ++ ) {
			buff[339] = (byte)i;
			if (sha1_32(buff) == -465009343) {
				break;
			}
		}
		for (int i = -66; i < -42; i ++ ) {
			buff[340] = (byte)i;
			if (sha1_32(buff) == -1797520787) {
				break;
			}
		}
		for (int i = 117; i < 128; i ++ ) {
			buff[341] = (byte)i;
			if (sha1_32(buff) == 1419948711) {
				break;
			}
		}
		for (int i = 44; i < 66; i ++ ) {
			buff[342] = (byte)i;
			if (sha1_32(buff) == -144787508) {
				break;
			}
		}
		// Index 343 tries 24 values, -106 to -83, costing up to 26832 bytes of hashing.
		for (int i = -106; i < -82; i ++ ) {
			buff[343] = (byte)i;
			if (sha1_32(buff) == -1925257635) {
				break;
			}
		}
		for (int i = 99; i < 106; i ++ ) {
			buff[344] = (byte)i;
			if (sha1_32(buff) == -779788087) {
				break;
			}
		}
		for (int i = 23; i < 39; i ++ ) {
			buff[345] = (byte)i;
			if (sha1_32(buff) == 122847868) {
				break;
			}
		}
		for (int i = 87; i < 94; i ++ ) {
			buff[346] = (byte)i;
			if (sha1_32(buff) == -1761472398) {
				break;
			}
		}
		for (int i = -127; i < -109; i ++ ) {
			buff[347] = (byte)i;
			if (sha1_32(buff) == -1215458827) {
				break;
			}
		}
		for (int i = -98; i < -71; i ++ ) {
			buff[348] = (byte)i;
			if (sha1_32(buff) == -808375511) {
				break;
			}
		}
		// Index 349 tries 18 values, 64 to 81, and 768 zeros follow.
		for (int i = 64; i < 82; i ++ ) {
			buff[349] = (byte)i;
			if (sha1_32(buff) == -462996237) {
				break;
			}
		}
		for (int i = -8; i < 7; i ++ ) {
			buff[350] = (byte)i;
			if (sha1_32(buff) == 377216890) {
				break;
			}
		}
		for (int i = 114; i < 128; i ++ ) {
			buff[351] = (byte)i;
			if (sha1_32(buff) == -1290510447) {
				break;
			}
		}
		for (int i = -120; i < -108; i ++ ) {
			buff[352] = (byte)i;
			if (sha1_32(buff) == -2074052215) {
				break;
			}
		}
		for (int i = 111; i < 128; i ++ ) {
			buff[353] = (byte)i;
			if (sha1_32(buff) == -2123461356) {
				break;
			}
		}
		for (int i = -106; i < -88; i ++ ) {
			buff[354] = (byte)i;
			if (sha1_32(buff) == -1645478112) {
				break;
			}
		}
		for (int i = 68; i < 76; i ++ ) {
			buff[355] = (byte)i;
			if (sha1_32(buff) == 1738635681) {
				break;
			}
		}
		// The range holds a single value, -48, so buff[356] is set to -48 on the one pass whether
		// or not the check matches; the comparison cannot change this byte.
		for (int i = -48; i < -47; i ++ ) {
			buff[356] = (byte)i;
			if (sha1_32(buff) == -578223256) {
				break;
			}
		}
		for (int i = 49; i < 67; i ++ ) {
			buff[357] = (byte)i;
			if (sha1_32(buff) == -1342219033) {
				break;
			}
		}
		for (int i = 20; i < 33; i ++ ) {
			buff[358] = (byte)i;
			if (sha1_32(buff) == 1680025967) {
				break;
			}
		}
		// Index 359 tries 31, 32 and 33.
		for (int i = 31; i < 34; i ++ ) {
			buff[359] = (byte)i;
			if (sha1_32(buff) == 895768762) {
				break;
			}
		}
		for (int i = 97; i < 112; i ++ ) {
			buff[360] = (byte)i;
			if (sha1_32(buff) == -1673829750) {
				break;
			}
		}
		for (int i = 57; i < 78; i ++ ) {
			buff[361] = (byte)i;
			if (sha1_32(buff) == 318196162) {
				break;
			}
		}
		for (int i = -105; i < -93; i ++ ) {
			buff[362] = (byte)i;
			if (sha1_32(buff) == 468342313) {
				break;
			}
		}
		for (int i = -49; i < -27; i ++ ) {
			buff[363] = (byte)i;
			if (sha1_32(buff) == 593614426) {
				break;
			}
		}
		// Index 364 tries 25 values, 84 to 108; a miss leaves 108.
		for (int i = 84; i < 109; i ++ ) {
			buff[364] = (byte)i;
			if (sha1_32(buff) == -2005948949) {
				break;
			}
		}
		for (int i = -104; i < -81; i ++ ) {
			buff[365] = (byte)i;
			if (sha1_32(buff) == 694216969) {
				break;
			}
		}
		for (int i = 54; i < 61; i ++ ) {
			buff[366] = (byte)i;
			if (sha1_32(buff) == 39538843) {
				break;
			}
		}
		for (int i = -67; i < -60; i ++ ) {
			buff[367] = (byte)i;
			if (sha1_32(buff) == 1799447544) {
				break;
			}
		}
		for (int i = -116; i < -110; i ++ ) {
			buff[368] = (byte)i;
			if (sha1_32(buff) == -887222231) {
				break;
			}
		}
		for (int i = -71; i < -51; i ++ ) {
			buff[369] = (byte)i;
			if (sha1_32(buff) == 1660298256) {
				break;
			}
		}
		for (int i = 60; i < 75; i ++ ) {
			buff[370] = (byte)i;
			if (sha1_32(buff) == -1382236429) {
				break;
			}
		}
		// Index 371 tries 7 values, 62 to 68, with 746 zeros following.
		for (int i = 62; i < 69; i ++ ) {
			buff[371] = (byte)i;
			if (sha1_32(buff) == 17975400) {
				break;
			}
		}
		for (int i = -86; i < -59; i ++ ) {
			buff[372] = (byte)i;
			if (sha1_32(buff) == 359307682) {
				break;
			}
		}
		for (int i = 109; i < 121; i ++ ) {
			buff[373] = (byte)i;
			if (sha1_32(buff) == -1253047312) {
				break;
			}
		}
		for (int i = -128; i < -119; i ++ ) {
			buff[374] = (byte)i;
			if (sha1_32(buff) == 1431610706) {
				break;
			}
		}
		// Index 375 tries 28 values, 15 to 42, costing up to 31304 bytes of hashing.
		for (int i = 15; i < 43; i ++ ) {
			buff[375] = (byte)i;
			if (sha1_32(buff) == 537459234) {
				break;
			}
		}
		for (int i = -32; i < -10; i ++ ) {
			buff[376] = (byte)i;
			if (sha1_32(buff) == 72039732) {
				break;
			}
		}
		for (int i = 112; i < 128; i ++ ) {
			buff[377] = (byte)i;
			if (sha1_32(buff) == 1823160608) {
				break;
			}
		}
		for (int i = -84; i < -70; i ++ ) {
			buff[378] = (byte)i;
			if (sha1_32(buff) == 1147121887) {
				break;
			}
		}
		for (int i = -128; i < -115; i ++ ) {
			buff[379] = (byte)i;
			if (sha1_32(buff) == -679303078) {
				break;
			}
		}
		for (int i = -52; i < -38; i ++ ) {
			buff[380] = (byte)i;
			if (sha1_32(buff) == -1110861686) {
				break;
			}
		}
		for (int i = -128; i < -114; i ++ ) {
			buff[381] = (byte)i;
			if (sha1_32(buff) == -146091135) {
				break;
			}
		}
		for (int i = -10; i < 3; i ++ ) {
			buff[382] = (byte)i;
			if (sha1_32(buff) == -149533156) {
				break;
			}
		}
		for (int i = -106; i < -93; i ++ ) {
			buff[383] = (byte)i;
			if (sha1_32(buff) == -1081264823) {
				break;
			}
		}
		for (int i = 34; i < 47; i ++ ) {
			buff[384] = (byte)i;
			if (sha1_32(buff) == -53715845) {
				break;
			}
		}
		for (int i = 28; i < 49; i ++ ) {
			buff[385] = (byte)i;
			if (sha1_32(buff) == -1145742439) {
				break;
			}
		}
		for (int i = -1; i < 8; i ++ ) {
			buff[386] = (byte)i;
			if (sha1_32(buff) == -145066605) {
				break;
			}
		}
		// Index 387 has two candidates, 4 and 5; a miss leaves 5.
		for (int i = 4; i < 6; i ++ ) {
			buff[387] = (byte)i;
			if (sha1_32(buff) == -239154888) {
				break;
			}
		}
		for (int i = -123; i < -97; i ++ ) {
			buff[388] = (byte)i;
			if (sha1_32(buff) == 993344138) {
				break;
			}
		}
		// Index 389 tries 24 values, 6 to 29, with 728 zeros after it.
		for (int i = 6; i < 30; i ++ ) {
			buff[389] = (byte)i;
			if (sha1_32(buff) == 1740045486) {
				break;
			}
		}
		for (int i = 69; i < 93; i ++ ) {
			buff[390] = (byte)i;
			if (sha1_32(buff) == 1158817895) {
				break;
			}
		}
		// Index 391 tries 110, 111 and 112.
		for (int i = 110; i < 113; i ++ ) {
			buff[391] = (byte)i;
			if (sha1_32(buff) == 818288724) {
				break;
			}
		}
		for (int i = -22; i < -9; i ++ ) {
			buff[392] = (byte)i;
			if (sha1_32(buff) == 1106720017) {
				break;
			}
		}
		for (int i = -116; i < -95; i ++ ) {
			buff[393] = (byte)i;
			if (sha1_32(buff) == 1989179005) {
				break;
			}
		}
		for (int i = 58; i < 65; i ++ ) {
			buff[394] = (byte)i;
			if (sha1_32(buff) == 817271091) {
				break;
			}
		}
		for (int i = -28; i < -14; i ++ ) {
			buff[395] = (byte)i;
			if (sha1_32(buff) == -1395804530) {
				break;
			}
		}
		for (int i = 77; i < 94; i ++ ) {
			buff[396] = (byte)i;
			if (sha1_32(buff) == 1281188428) {
				break;
			}
		}
		for (int i = 51; i < 63; i ++ ) {
			buff[397] = (byte)i;
			if (sha1_32(buff) == -521136022) {
				break;
			}
		}
		for (int i = -84; i < -68; i ++ ) {
			buff[398] = (byte)i;
			if (sha1_32(buff) == 832948271) {
				break;
			}
		}
		for (int i = -6; i < 11; i ++ ) {
			buff[399] = (byte)i;
			// This constant is the same one the loop for index 398 compares against, so a match
			// here means the hash of the buffer, now with buff[399] set, has the same leading 32
			// bits as it had right after index 398 was settled.
			if (sha1_32(buff) == 832948271) {
				break;
			}
		}
		for (int i = -19; i < -9; i ++ ) {
			buff[400] = (byte)i;
			if (sha1_32(buff) == -31444273) {
				break;
			}
		}
		for (int i = 23; i < 44; i ++ ) {
			buff[401] = (byte)i;
			if (sha1_32(buff) == -959983968) {
				break;
			}
		}
		for (int i = 15; i < 27; i ++ ) {
			buff[402] = (byte)i;
			if (sha1_32(buff) == -238019995) {
				break;
			}
		}
		for (int i = 23; i < 37; i ++ ) {
			buff[403] = (byte)i;
			if (sha1_32(buff) == -854764915) {
				break;
			}
		}
		for (int i = -37; i < -10; i ++ ) {
			buff[404] = (byte)i;
			if (sha1_32(buff) == -173197531) {
				break;
			}
		}
		for (int i = 83; i < 107; i ++ ) {
			buff[405] = (byte)i;
			if (sha1_32(buff) == 1187618526) {
				break;
			}
		}
		// Index 406 tries 20 values, 7 to 26; a miss leaves 26.
		for (int i = 7; i < 27; i ++ ) {
			buff[406] = (byte)i;
			if (sha1_32(buff) == 351606274) {
				break;
			}
		}
		for (int i = -68; i < -46; i ++ ) {
			buff[407] = (byte)i;
			if (sha1_32(buff) == 114422641) {
				break;
			}
		}
		for (int i = -26; i < -10; i ++ ) {
			buff[408] = (byte)i;
			if (sha1_32(buff) == -116804593) {
				break;
			}
		}
		for (int i = -72; i < -63; i ++ ) {
			buff[409] = (byte)i;
			if (sha1_32(buff) == -1864083178) {
				break;
			}
		}
		for (int i = 46; i < 62; i ++ ) {
			buff[410] = (byte)i;
			if (sha1_32(buff) == -1169597146) {
				break;
			}
		}
		// Index 411 tries 4 values, -13 to -10, with 706 zeros still following.
		for (int i = -13; i < -9; i ++ ) {
			buff[411] = (byte)i;
			if (sha1_32(buff) == -891044204) {
				break;
			}
		}
		for (int i = -102; i < -88; i ++ ) {
			buff[412] = (byte)i;
			if (sha1_32(buff) == -1514195290) {
				break;
			}
		}
		for (int i = -56; i < -46; i ++ ) {
			buff[413] = (byte)i;
			if (sha1_32(buff) == 1232993923) {
				break;
			}
		}
		for (int i = -88; i < -67; i ++ ) {
			buff[414] = (byte)i;
			if (sha1_32(buff) == 2127868057) {
				break;
			}
		}
		for (int i = 64; i < 80; i ++ ) {
			buff[415] = (byte)i;
			if (sha1_32(buff) == 530560105) {
				break;
			}
		}
		for (int i = 10; i < 24; i ++ ) {
			buff[416] = (byte)i;
			if (sha1_32(buff) == 1560052906) {
				break;
			}
		}
		for (int i = 69; i < 84; i ++ ) {
			buff[417] = (byte)i;
			if (sha1_32(buff) == 952372344) {
				break;
			}
		}
		for (int i = 67; i < 84; i ++ ) {
			buff[418] = (byte)i;
			if (sha1_32(buff) == 919934321) {
				break;
			}
		}
		for (int i = -122; i < -108; i ++ ) {
			buff[419] = (byte)i;
			if (sha1_32(buff) == 694143561) {
				break;
			}
		}
		// The range holds only 127, so buff[420] is 127 after a single pass regardless of what the
		// check returns.
		for (int i = 127; i < 128; i ++ ) {
			buff[420] = (byte)i;
			if (sha1_32(buff) == -750426527) {
				break;
			}
		}
		// Index 421 tries 25 values, 58 to 82, up to 27950 bytes hashed.
		for (int i = 58; i < 83; i ++ ) {
			buff[421] = (byte)i;
			if (sha1_32(buff) == -1271970923) {
				break;
			}
		}
		for (int i = 56; i < 63; i ++ ) {
			buff[422] = (byte)i;
			if (sha1_32(buff) == 311650938) {
				break;
			}
		}
		for (int i = -30; i < -13; i ++ ) {
			buff[423] = (byte)i;
			if (sha1_32(buff) == 380713584) {
				break;
			}
		}
		for (int i = -97; i < -78; i ++ ) {
			buff[424] = (byte)i;
			if (sha1_32(buff) == -1628813413) {
				break;
			}
		}
		for (int i = 116; i < 125; i ++ ) {
			buff[425] = (byte)i;
			if (sha1_32(buff) == -405951234) {
				break;
			}
		}
		for (int i = 0; i < 14; i ++ ) {
			buff[426] = (byte)i;
			if (sha1_32(buff) == -875237739) {
				break;
			}
		}
		// Index 427 tries -128, -127 and -126.
		for (int i = -128; i < -125; i ++ ) {
			buff[427] = (byte)i;
			if (sha1_32(buff) == -1871969716) {
				break;
			}
		}
		for (int i = -58; i < -38; i ++ ) {
			buff[428] = (byte)i;
			if (sha1_32(buff) == -823983607) {
				break;
			}
		}
		for (int i = -97; i < -80; i ++ ) {
			buff[429] = (byte)i;
			if (sha1_32(buff) == 145433254) {
				break;
			}
		}
		for (int i = -57; i < -39; i ++ ) {
			buff[430] = (byte)i;
			if (sha1_32(buff) == 1437858917) {
				break;
			}
		}
		for (int i = 68; i < 87; i ++ ) {
			buff[431] = (byte)i;
			if (sha1_32(buff) == -95205984) {
				break;
			}
		}
		for (int i = 42; i < 62; i ++ ) {
			buff[432] = (byte)i;
			if (sha1_32(buff) == 82950131) {
				break;
			}
		}
		for (int i = 47; i < 66; i ++ ) {
			buff[433] = (byte)i;
			if (sha1_32(buff) == -198804053) {
				break;
			}
		}
		for (int i = 3; i < 11; i ++ ) {
			buff[434] = (byte)i;
			if (sha1_32(buff) == 1499874514) {
				break;
			}
		}
		for (int i = 46; i < 56; i ++ ) {
			buff[435] = (byte)i;
			if (sha1_32(buff) == -654588046) {
				break;
			}
		}
		// Index 436 tries 24 values, -14 to 9, including 0; a miss leaves 9.
		for (int i = -14; i < 10; i ++ ) {
			buff[436] = (byte)i;
			if (sha1_32(buff) == 493148551) {
				break;
			}
		}
		for (int i = 17; i < 22; i ++ ) {
			buff[437] = (byte)i;
			if (sha1_32(buff) == -1352027679) {
				break;
			}
		}
		for (int i = 59; i < 81; i ++ ) {
			buff[438] = (byte)i;
			if (sha1_32(buff) == -327596199) {
				break;
			}
		}
		// Index 439 tries 23 values, 5 to 27, with 678 zeros after it.
		for (int i = 5; i < 28; i ++ ) {
			buff[439] = (byte)i;
			if (sha1_32(buff) == 999868248) {
				break;
			}
		}
		for (int i = -4; i < 19; i ++ ) {
			buff[440] = (byte)i;
			if (sha1_32(buff) == -1934683447) {
				break;
			}
		}
		for (int i = 2; i < 13; i ++ ) {
			buff[441] = (byte)i;
			if (sha1_32(buff) == -357007192) {
				break;
			}
		}
		for (int i = -21; i < -5; i ++ ) {
			buff[442] = (byte)i;
			if (sha1_32(buff) == -917716646) {
				break;
			}
		}
		for (int i = -104; i < -86; i ++ ) {
			buff[443] = (byte)i;
			if (sha1_32(buff) == -712064069) {
				break;
			}
		}
		for (int i = -128; i < -108; i ++ ) {
			buff[444] = (byte)i;
			if (sha1_32(buff) == 847377416) {
				break;
			}
		}
		for (int i = -86; i < -73; i ++ ) {
			buff[445] = (byte)i;
			if (sha1_32(buff) == 724511865) {
				break;
			}
		}
		for (int i = 86; i < 110; i ++ ) {
			buff[446] = (byte)i;
			if (sha1_32(buff) == 2090548094) {
				break;
			}
		}
		for (int i = -117; i < -108; i ++ ) {
			buff[447] = (byte)i;
			if (sha1_32(buff) == 1326473503) {
				break;
			}
		}
		// Index 448 tries 4 values, 16 to 19.
		for (int i = 16; i < 20; i ++ ) {
			buff[448] = (byte)i;
			if (sha1_32(buff) == 1205898852) {
				break;
			}
		}
		for (int i = 67; i < 76; i ++ ) {
			buff[449] = (byte)i;
			if (sha1_32(buff) == -1155290212) {
				break;
			}
		}
		for (int i = -115; i < -97; i ++ ) {
			buff[450] = (byte)i;
			if (sha1_32(buff) == 2049874184) {
				break;
			}
		}
		for (int i = 43; i < 65; i ++ ) {
			buff[451] = (byte)i;
			if (sha1_32(buff) == 1162433572) {
				break;
			}
		}
		for (int i = -38; i < -23; i ++ ) {
			buff[452] = (byte)i;
			if (sha1_32(buff) == -957226616) {
				break;
			}
		}
		for (int i = -50; i < -33; i ++ ) {
			buff[453] = (byte)i;
			if (sha1_32(buff) == -28206319) {
				break;
			}
		}
		for (int i = -19; i < 2; i ++ ) {
			buff[454] = (byte)i;
			if (sha1_32(buff) == 1006191848) {
				break;
			}
		}
		for (int i = -122; i < -110; i ++ ) {
			buff[455] = (byte)i;
			if (sha1_32(buff) == -1764765806) {
				break;
			}
		}
		// Index 456 tries 26 values, 61 to 86, costing up to 29068 bytes of hashing.
		for (int i = 61; i < 87; i ++ ) {
			buff[456] = (byte)i;
			if (sha1_32(buff) == -851206993) {
				break;
			}
		}
		for (int i = -87; i < -65; i ++ ) {
			buff[457] = (byte)i;
			if (sha1_32(buff) == -449223250) {
				break;
			}
		}
		for (int i = 22; i < 36; i ++ ) {
			buff[458] = (byte)i;
			if (sha1_32(buff) == 2091745460) {
				break;
			}
		}
		for (int i = 54; i < 62; i ++ ) {
			buff[459] = (byte)i;
			if (sha1_32(buff) == -424517193) {
				break;
			}
		}
		for (int i = -60; i < -55; i ++ ) {
			buff[460] = (byte)i;
			if (sha1_32(buff) == -1803587190) {
				break;
			}
		}
		for (int i = 47; i < 62; i ++ ) {
			buff[461] = (byte)i;
			if (sha1_32(buff) == -1508239216) {
				break;
			}
		}
		for (int i = -1; i < 8; i ++ ) {
			buff[462] = (byte)i;
			if (sha1_32(buff) == -948559199) {
				break;
			}
		}
		for (int i = 51; i < 68; i ++ ) {
			buff[463] = (byte)i;
			if (sha1_32(buff) == 562275146) {
				break;
			}
		}
		for (int i = -3; i < 12; i ++ ) {
			buff[464] = (byte)i;
			// Repeats the constant of the loop for index 463, so it accepts the first buff[464]
			// value, from -3 up, that gives the same leading four digest bytes as the check one
			// step earlier.
			if (sha1_32(buff) == 562275146) {
				break;
			}
		}
		for (int i = 88; i < 114; i ++ ) {
			buff[465] = (byte)i;
			if (sha1_32(buff) == 724823559) {
				break;
			}
		}
		// Index 466 tries 6 values, 122 to 127; a miss leaves 127.
		for (int i = 122; i < 128; i ++ ) {
			buff[466] = (byte)i;
			if (sha1_32(buff) == 1844698947) {
				break;
			}
		}
		for (int i = 117; i < 122; i ++ ) {
			buff[467] = (byte)i;
			if (sha1_32(buff) == -2018778772) {
				break;
			}
		}
		for (int i = 93; i < 117; i ++ ) {
			buff[468] = (byte)i;
			if (sha1_32(buff) == 633049358) {
				break;
			}
		}
		// Index 469 tries 28 values, -96 to -69, with 648 zeros following.
		for (int i = -96; i < -68; i ++ ) {
			buff[469] = (byte)i;
			if (sha1_32(buff) == -792216928) {
				break;
			}
		}
		for (int i = 79; i < 90; i ++ ) {
			buff[470] = (byte)i;
			if (sha1_32(buff) == 2044647410) {
				break;
			}
		}
		for (int i = -20; i < 6; i ++ ) {
			buff[471] = (byte)i;
			if (sha1_32(buff) == -807621365) {
				break;
			}
		}
		for (int i = -96; i < -81; i ++ ) {
			buff[472] = (byte)i;
			if (sha1_32(buff) == 1448982243) {
				break;
			}
		}
		for (int i = -65; i < -51; i ++ ) {
			buff[473] = (byte)i;
			if (sha1_32(buff) == 612554757) {
				break;
			}
		}
		for (int i = 5; i < 28; i ++ ) {
			buff[474] = (byte)i;
			if (sha1_32(buff) == 32084036) {
				break;
			}
		}
		for (int i = 3; i < 23; i ++ ) {
			buff[475] = (byte)i;
			if (sha1_32(buff) == 755091220) {
				break;
			}
		}
		for (int i = 23; i < 29; i ++ ) {
			buff[476] = (byte)i;
			if (sha1_32(buff) == -1376459048) {
				break;
			}
		}
		for (int i = 51; i < 67; i ++ ) {
			buff[477] = (byte)i;
			if (sha1_32(buff) == -1911469757) {
				break;
			}
		}
		for (int i = 82; i < 89; i ++ ) {
			buff[478] = (byte)i;
			if (sha1_32(buff) == -561376965) {
				break;
			}
		}
		for (int i = 67; i < 84; i ++ ) {
			buff[479] = (byte)i;
			if (sha1_32(buff) == -1519870908) {
				break;
			}
		}
		for (int i = -120; i < -110; i ++ ) {
			buff[480] = (byte)i;
			if (sha1_32(buff) == -962947832) {
				break;
			}
		}
		for (int i = -109; i < -100; i ++ ) {
			buff[481] = (byte)i;
			if (sha1_32(buff) == -208900735) {
				break;
			}
		}
		for (int i = 112; i < 128; i ++ ) {
			buff[482] = (byte)i;
			if (sha1_32(buff) == -195776605) {
				break;
			}
		}
		for (int i = 51; i < 74; i ++ ) {
			buff[483] = (byte)i;
			if (sha1_32(buff) == 2040082557) {
				break;
			}
		}
		for (int i = -6; i < 12; i ++ ) {
			buff[484] = (byte)i;
			if (sha1_32(buff) == -1028221601) {
				break;
			}
		}
		for (int i = -8; i < 6; i ++ ) {
			buff[485] = (byte)i;
			if (sha1_32(buff) == -1489548600) {
				break;
			}
		}
		// Index 486 tries 22 values, 53 to 74; a miss leaves 74.
		for (int i = 53; i < 75; i ++ ) {
			buff[486] = (byte)i;
			if (sha1_32(buff) == -716633310) {
				break;
			}
		}
		for (int i = -14; i < 3; i ++ ) {
			buff[487] = (byte)i;
			if (sha1_32(buff) == -261516189) {
				break;
			}
		}
		for (int i = -7; i < 5; i ++ ) {
			buff[488] = (byte)i;
			if (sha1_32(buff) == -809363709) {
				break;
			}
		}
		for (int i = 59; i < 73; i ++ ) {
			buff[489] = (byte)i;
			if (sha1_32(buff) == 1488881690) {
				break;
			}
		}
		for (int i = -34; i < -17; i ++ ) {
			buff[490] = (byte)i;
			if (sha1_32(buff) == -541728176) {
				break;
			}
		}
		for (int i = 1; i < 19; i ++ ) {
			buff[491] = (byte)i;
			if (sha1_32(buff) == -207268768) {
				break;
			}
		}
		// Index 492 tries 18 values, 86 to 103, up to 20124 bytes hashed.
		for (int i = 86; i < 104; i ++ ) {
			buff[492] = (byte)i;
			if (sha1_32(buff) == 608836247) {
				break;
			}
		}
		for (int i = -118; i < -97; i ++ ) {
			buff[493] = (byte)i;
			if (sha1_32(buff) == -987496851) {
				break;
			}
		}
		for (int i = 47; i < 60; i ++ ) {
			buff[494] = (byte)i;
			if (sha1_32(buff) == 2001853314) {
				break;
			}
		}
		for (int i = 86; i < 100; i ++ ) {
			buff[495] = (byte)i;
			if (sha1_32(buff) == -708153109) {
				break;
			}
		}
		for (int i = -50; i < -31; i ++ ) {
			buff[496] = (byte)i;
			if (sha1_32(buff) == 642843239) {
				break;
			}
		}
		for (int i = 65; i < 74; i ++ ) {
			buff[497] = (byte)i;
			if (sha1_32(buff) == -34004277) {
				break;
			}
		}
		for (int i = -113; i < -91; i ++ ) {
			buff[498] = (byte)i;
			if (sha1_32(buff) == -114280307) {
				break;
			}
		}
		for (int i = 75; i < 85; i ++ ) {
			buff[499] = (byte)i;
			if (sha1_32(buff) == -1029220852) {
				break;
			}
		}
		for (int i = -6; i < 11; i ++ ) {
			buff[500] = (byte)i;
			if (sha1_32(buff) == -272474064) {
				break;
			}
		}
		for (int i = -52; i < -39; i ++ ) {
			buff[501] = (byte)i;
			if (sha1_32(buff) == -1094998744) {
				break;
			}
		}
		for (int i = 106; i < 128; i ++ ) {
			buff[502] = (byte)i;
			if (sha1_32(buff) == -1761844872) {
				break;
			}
		}
		for (int i = 81; i < 93; i ++ ) {
			buff[503] = (byte)i;
			if (sha1_32(buff) == -1834485823) {
				break;
			}
		}
		// Only 52 is tried, so buff[504] is fixed at 52 by the one pass, and the check result
		// makes no difference.
		for (int i = 52; i < 53; i ++ ) {
			buff[504] = (byte)i;
			if (sha1_32(buff) == 1677728745) {
				break;
			}
		}
		// Index 505 tries -13, -12 and -11.
		for (int i = -13; i < -10; i ++ ) {
			buff[505] = (byte)i;
			if (sha1_32(buff) == -1041740515) {
				break;
			}
		}
		for (int i = 35; i < 42; i ++ ) {
			buff[506] = (byte)i;
			if (sha1_32(buff) == -987407829) {
				break;
			}
		}
		for (int i = -45; i < -24; i ++ ) {
			buff[507] = (byte)i;
			if (sha1_32(buff) == -100591894) {
				break;
			}
		}
		for (int i = -40; i < -29; i ++ ) {
			buff[508] = (byte)i;
			if (sha1_32(buff) == 663707663) {
				break;
			}
		}
		// Index 509 tries 23 values, 74 to 96, with 608 zeros after it.
		for (int i = 74; i < 97; i ++ ) {
			buff[509] = (byte)i;
			if (sha1_32(buff) == 1721110115) {
				break;
			}
		}
		for (int i = -127; i < -116; i ++ ) {
			buff[510] = (byte)i;
			if (sha1_32(buff) == 1840768208) {
				break;
			}
		}
		for (int i = -105; i < -93; i ++ ) {
			buff[511] = (byte)i;
			if (sha1_32(buff) == -954042752) {
				break;
			}
		}
		for (int i = -93; i < -80; i ++ ) {
			buff[512] = (byte)i;
			if (sha1_32(buff) == 1571875362) {
				break;
			}
		}
		for (int i = 75; i < 89; i ++ ) {
			buff[513] = (byte)i;
			if (sha1_32(buff) == 1510620019) {
				break;
			}
		}
		for (int i = -30; i < -3; i ++ ) {
			buff[514] = (byte)i;
			if (sha1_32(buff) == -726634245) {
				break;
			}
		}
		for (int i = -102; i < -89; i ++ ) {
			buff[515] = (byte)i;
			if (sha1_32(buff) == 1364745541) {
				break;
			}
		}
		// Index 516 tries 19 values, -32 to -14; a miss leaves -14.
		for (int i = -32; i < -13; i ++ ) {
			buff[516] = (byte)i;
			if (sha1_32(buff) == 164997005) {
				break;
			}
		}
		for (int i = -92; i < -70; i ++ ) {
			buff[517] = (byte)i;
			if (sha1_32(buff) == -1957926187) {
				break;
			}
		}
		for (int i = 76; i < 99; i ++ ) {
			buff[518] = (byte)i;
			if (sha1_32(buff) == 1574695120) {
				break;
			}
		}
		for (int i = -100; i < -74; i ++ ) {
			buff[519] = (byte)i;
			if (sha1_32(buff) == -1325653949) {
				break;
			}
		}
		for (int i = -70; i < -64; i ++ ) {
			buff[520] = (byte)i;
			if (sha1_32(buff) == 1373302884) {
				break;
			}
		}
		for (int i = -106; i < -95; i ++ ) {
			buff[521] = (byte)i;
			if (sha1_32(buff) == -1712600404) {
				break;
			}
		}
		for (int i = 29; i < 48; i ++ ) {
			buff[522] = (byte)i;
			if (sha1_32(buff) == -1330143312) {
				break;
			}
		}
		for (int i = -119; i < -98; i ++ ) {
			buff[523] = (byte)i;
			if (sha1_32(buff) == 1381448601) {
				break;
			}
		}
		for (int i = -1; i < 19; i ++ ) {
			buff[524] = (byte)i;
			if (sha1_32(buff) == 467727719) {
				break;
			}
		}
		// Index 525 tries 29 values, 36 to 64, costing up to 32422 bytes of hashing.
		for (int i = 36; i < 65; i ++ ) {
			buff[525] = (byte)i;
			if (sha1_32(buff) == -2050216235) {
				break;
			}
		}
		for (int i = 77; i < 85; i ++ ) {
			buff[526] = (byte)i;
			if (sha1_32(buff) == -827139369) {
				break;
			}
		}
		for (int i = -18; i < -8; i ++ ) {
			buff[527] = (byte)i;
			if (sha1_32(buff) == -1088644775) {
				break;
			}
		}
		for (int i = 100; i < 105; i ++ ) {
			buff[528] = (byte)i;
			if (sha1_32(buff) == -1767360013) {
				break;
			}
		}
		for (int i = -115; i < -92; i ++ ) {
			buff[529] = (byte)i;
			if (sha1_32(buff) == 98882900) {
				break;
			}
		}
		for (int i = -121; i < -109; i ++ ) {
			buff[530] = (byte)i;
			if (sha1_32(buff) == 1123686812) {
				break;
			}
		}
		for (int i = -56; i < -34; i ++ ) {
			buff[531] = (byte)i;
			if (sha1_32(buff) == -614211053) {
				break;
			}
		}
		for (int i = 26; i < 42; i ++ ) {
			buff[532] = (byte)i;
			if (sha1_32(buff) == -682457865) {
				break;
			}
		}
		for (int i = 22; i < 43; i ++ ) {
			buff[533] = (byte)i;
			if (sha1_32(buff) == -1596147949) {
				break;
			}
		}
		for (int i = -92; i < -86; i ++ ) {
			buff[534] = (byte)i;
			if (sha1_32(buff) == 609632330) {
				break;
			}
		}
		for (int i = 77; i < 102; i ++ ) {
			buff[535] = (byte)i;
			if (sha1_32(buff) == 162368438) {
				break;
			}
		}
		for (int i = 65; i < 75; i ++ ) {
			buff[536] = (byte)i;
			if (sha1_32(buff) == 619369864) {
				break;
			}
		}
		// Index 537 tries 7 values from -128 to -122.
		for (int i = -128; i < -121; i ++ ) {
			buff[537] = (byte)i;
			if (sha1_32(buff) == -1652835600) {
				break;
			}
		}
		for (int i = -99; i < -72; i ++ ) {
			buff[538] = (byte)i;
			if (sha1_32(buff) == 1804567968) {
				break;
			}
		}
		for (int i = 22; i < 35; i ++ ) {
			buff[539] = (byte)i;
			if (sha1_32(buff) == 336967601) {
				break;
			}
		}
		for (int i = -7; i < 4; i ++ ) {
			buff[540] = (byte)i;
			if (sha1_32(buff) == 1280242183) {
				break;
			}
		}
		for (int i = -1; i < 27; i ++ ) {
			buff[541] = (byte)i;
			if (sha1_32(buff) == -1612578492) {
				break;
			}
		}
		for (int i = -22; i < -7; i ++ ) {
			buff[542] = (byte)i;
			if (sha1_32(buff) == 382553932) {
				break;
			}
		}
		for (int i = -89; i < -72; i ++ ) {
			buff[543] = (byte)i;
			if (sha1_32(buff) == -529721264) {
				break;
			}
		}
		for (int i = -32; i < -20; i ++ ) {
			buff[544] = (byte)i;
			if (sha1_32(buff) == -1733646784) {
				break;
			}
		}
		// Index 545 tries 21 values, 57 to 77, with 572 zeros following.
		for (int i = 57; i < 78; i ++ ) {
			buff[545] = (byte)i;
			if (sha1_32(buff) == 1331208178) {
				break;
			}
		}
		for (int i = 12; i < 30; i ++ ) {
			buff[546] = (byte)i;
			if (sha1_32(buff) == 203277534) {
				break;
			}
		}
		for (int i = -21; i < -14; i ++ ) {
			buff[547] = (byte)i;
			if (sha1_32(buff) == -1030790624) {
				break;
			}
		}
		for (int i = 50; i < 64; i ++ ) {
			buff[548] = (byte)i;
			if (sha1_32(buff) == 860126663) {
				break;
			}
		}
		for (int i = -58; i < -52; i ++ ) {
			buff[549] = (byte)i;
			if (sha1_32(buff) == -2053263512) {
				break;
			}
		}
		for (int i = -65; i < -51; i ++ ) {
			buff[550] = (byte)i;
			if (sha1_32(buff) == 1961201220) {
				break;
			}
		}
		for (int i = 14; i < 31; i ++ ) {
			buff[551] = (byte)i;
			if (sha1_32(buff) == 566374807) {
				break;
			}
		}
		for (int i = -85; i < -69; i ++ ) {
			buff[552] = (byte)i;
			if (sha1_32(buff) == -1507256293) {
				break;
			}
		}
		// Index 553 tries 5 values, 28 to 32; a miss leaves 32.
		for (int i = 28; i < 33; i ++ ) {
			buff[553] = (byte)i;
			if (sha1_32(buff) == -155096298) {
				break;
			}
		}
		for (int i = -24; i < -4; i ++ ) {
			buff[554] = (byte)i;
			if (sha1_32(buff) == -1786827293) {
				break;
			}
		}
		for (int i = 13; i < 31; i ++ ) {
			buff[555] = (byte)i;
			if (sha1_32(buff) == 1936032925) {
				break;
			}
		}
		for (int i = -78; i < -72; i ++ ) {
			buff[556] = (byte)i;
			if (sha1_32(buff) == 1236939141) {
				break;
			}
		}
		for (int i = 28; i < 44; i ++ ) {
			buff[557] = (byte)i;
			if (sha1_32(buff) == 1617245965) {
				break;
			}
		}
		// Index 558 tries 29 values, -78 to -50.
		for (int i = -78; i < -49; i ++ ) {
			buff[558] = (byte)i;
			if (sha1_32(buff) == -1429757181) {
				break;
			}
		}
		for (int i = -110; i < -99; i ++ ) {
			buff[559] = (byte)i;
			if (sha1_32(buff) == -507775963) {
				break;
			}
		}
		for (int i = -29; i < -12; i ++ ) {
			buff[560] = (byte)i;
			if (sha1_32(buff) == -670258688) {
				break;
			}
		}
		for (int i = 11; i < 27; i ++ ) {
			buff[561] = (byte)i;
			if (sha1_32(buff) == -919960583) {
				break;
			}
		}
		for (int i = 120; i < 128; i ++ ) {
			buff[562] = (byte)i;
			if (sha1_32(buff) == -1562156981) {
				break;
			}
		}
		for (int i = -128; i < -113; i ++ ) {
			buff[563] = (byte)i;
			if (sha1_32(buff) == 1280137518) {
				break;
			}
		}
		for (int i = 51; i < 72; i ++ ) {
			buff[564] = (byte)i;
			if (sha1_32(buff) == 823924629) {
				break;
			}
		}
		// Index 565 tries only 52 and 53, so this byte ends as one of the two.
		for (int i = 52; i < 54; i ++ ) {
			buff[565] = (byte)i;
			if (sha1_32(buff) == 1694802481) {
				break;
			}
		}
		for (int i = -4; i < 6; i ++ ) {
			buff[566] = (byte)i;
			if (sha1_32(buff) == 1801107802) {
				break;
			}
		}
		for (int i = -34; i < -22; i ++ ) {
			buff[567] = (byte)i;
			if (sha1_32(buff) == 272794960) {
				break;
			}
		}
		for (int i = -105; i < -90; i ++ ) {
			buff[568] = (byte)i;
			if (sha1_32(buff) == -92670384) {
				break;
			}
		}
		for (int i = -36; i < -13; i ++ ) {
			buff[569] = (byte)i;
			if (sha1_32(buff) == -341703159) {
				break;
			}
		}
		for (int i = 94; i < 117; i ++ ) {
			buff[570] = (byte)i;
			if (sha1_32(buff) == 803551337) {
				break;
			}
		}
		for (int i = -30; i < -7; i ++ ) {
			buff[571] = (byte)i;
			if (sha1_32(buff) == -2027619484) {
				break;
			}
		}
		// Index 572 tries 23 values, -74 to -52, with 545 zeros after it.
		for (int i = -74; i < -51; i ++ ) {
			buff[572] = (byte)i;
			if (sha1_32(buff) == -1139724882) {
				break;
			}
		}
		for (int i = 20; i < 41; i ++ ) {
			buff[573] = (byte)i;
			if (sha1_32(buff) == 1358872947) {
				break;
			}
		}
		for (int i = 1; i < 18; i ++ ) {
			buff[574] = (byte)i;
			if (sha1_32(buff) == 1076373353) {
				break;
			}
		}
		for (int i = -39; i < -18; i ++ ) {
			buff[575] = (byte)i;
			if (sha1_32(buff) == -259365961) {
				break;
			}
		}
		for (int i = -66; i < -49; i ++ ) {
			buff[576] = (byte)i;
			if (sha1_32(buff) == 1758376040) {
				break;
			}
		}
		// Index 577 tries 30 values, 68 to 97, up to 33540 bytes hashed.
		for (int i = 68; i < 98; i ++ ) {
			buff[577] = (byte)i;
			if (sha1_32(buff) == 646501216) {
				break;
			}
		}
		for (int i = -75; i < -55; i ++ ) {
			buff[578] = (byte)i;
			if (sha1_32(buff) == -1508338837) {
				break;
			}
		}
		for (int i = 83; i < 105; i ++ ) {
			buff[579] = (byte)i;
			if (sha1_32(buff) == 747774313) {
				break;
			}
		}
		for (int i = 9; i < 34; i ++ ) {
			buff[580] = (byte)i;
			if (sha1_32(buff) == -2116686896) {
				break;
			}
		}
		for (int i = -128; i < -123; i ++ ) {
			buff[581] = (byte)i;
			if (sha1_32(buff) == -1105256283) {
				break;
			}
		}
		for (int i = 41; i < 52; i ++ ) {
			buff[582] = (byte)i;
			if (sha1_32(buff) == 484294581) {
				break;
			}
		}
		for (int i = -126; i < -102; i ++ ) {
			buff[583] = (byte)i;
			if (sha1_32(buff) == -1448444057) {
				break;
			}
		}
		for (int i = 22; i < 49; i ++ ) {
			buff[584] = (byte)i;
			if (sha1_32(buff) == -2136318667) {
				break;
			}
		}
		// Index 585 tries 18 values, 88 to 105; a miss leaves 105.
		for (int i = 88; i < 106; i ++ ) {
			buff[585] = (byte)i;
			if (sha1_32(buff) == -271283126) {
				break;
			}
		}
		for (int i = 70; i < 94; i ++ ) {
			buff[586] = (byte)i;
			if (sha1_32(buff) == 1642548371) {
				break;
			}
		}
		for (int i = 2; i < 7; i ++ ) {
			buff[587] = (byte)i;
			if (sha1_32(buff) == 485407033) {
				break;
			}
		}
		for (int i = -77; i < -55; i ++ ) {
			buff[588] = (byte)i;
			if (sha1_32(buff) == 1666864546) {
				break;
			}
		}
		for (int i = 7; i < 23; i ++ ) {
			buff[589] = (byte)i;
			if (sha1_32(buff) == 963907668) {
				break;
			}
		}
		for (int i = 49; i < 70; i ++ ) {
			buff[590] = (byte)i;
			if (sha1_32(buff) == -802233656) {
				break;
			}
		}
		// Index 591 tries 4 values, -41 to -38.
		for (int i = -41; i < -37; i ++ ) {
			buff[591] = (byte)i;
			if (sha1_32(buff) == 1737483262) {
				break;
			}
		}
		for (int i = 104; i < 113; i ++ ) {
			buff[592] = (byte)i;
			if (sha1_32(buff) == 1544001304) {
				break;
			}
		}
		for (int i = 104; i < 115; i ++ ) {
			buff[593] = (byte)i;
			if (sha1_32(buff) == 1944637674) {
				break;
			}
		}
		for (int i = 113; i < 128; i ++ ) {
			buff[594] = (byte)i;
			if (sha1_32(buff) == -1149084796) {
				break;
			}
		}
		for (int i = 11; i < 29; i ++ ) {
			buff[595] = (byte)i;
			if (sha1_32(buff) == -1250558239) {
				break;
			}
		}
		for (int i = -32; i < -17; i ++ ) {
			buff[596] = (byte)i;
			if (sha1_32(buff) == 1847914285) {
				break;
			}
		}
		for (int i = 12; i < 28; i ++ ) {
			buff[597] = (byte)i;
			if (sha1_32(buff) == 1662511195) {
				break;
			}
		}
		for (int i = 45; i < 62; i ++ ) {
			buff[598] = (byte)i;
			if (sha1_32(buff) == -1396670804) {
				break;
			}
		}
		for (int i = -82; i < -71; i ++ ) {
			buff[599] = (byte)i;
			if (sha1_32(buff) == -181617011) {
				break;
			}
		}
		// Index 600 tries 18 values from -128 to -111, with 517 zeros still following.
		for (int i = -128; i < -110; i ++ ) {
			buff[600] = (byte)i;
			if (sha1_32(buff) == -349622052) {
				break;
			}
		}
		for (int i = 78; i < 103; i ++ ) {
			buff[601] = (byte)i;
			if (sha1_32(buff) == -587879539) {
				break;
			}
		}
		for (int i = 110; i < 125; i ++ ) {
			buff[602] = (byte)i;
			if (sha1_32(buff) == 2102737848) {
				break;
			}
		}
		for (int i = -98; i < -78; i ++ ) {
			buff[603] = (byte)i;
			if (sha1_32(buff) == 1285079142) {
				break;
			}
		}
		for (int i = 34; i < 42; i ++ ) {
			buff[604] = (byte)i;
			if (sha1_32(buff) == -336678122) {
				break;
			}
		}
		for (int i = -108; i < -86; i ++ ) {
			buff[605] = (byte)i;
			if (sha1_32(buff) == -1379397006) {
				break;
			}
		}
		for (int i = 70; i < 91; i ++ ) {
			buff[606] = (byte)i;
			if (sha1_32(buff) == 821450041) {
				break;
			}
		}
		for (int i = -87; i < -76; i ++ ) {
			buff[607] = (byte)i;
			if (sha1_32(buff) == -520365125) {
				break;
			}
		}
		// A single value, -103, is tried, so buff[608] is -103 after the loop whatever the hash
		// gives.
		for (int i = -103; i < -102; i ++ ) {
			buff[608] = (byte)i;
			if (sha1_32(buff) == -961032773) {
				break;
			}
		}
		// Index 609 tries 29 values, -90 to -62; a miss leaves -62.
		for (int i = -90; i < -61; i ++ ) {
			buff[609] = (byte)i;
			if (sha1_32(buff) == -71577450) {
				break;
			}
		}
		for (int i = -57; i < -32; i ++ ) {
			buff[610] = (byte)i;
			if (sha1_32(buff) == -955241311) {
				break;
			}
		}
		for (int i = 96; i < 112; i ++ ) {
			buff[611] = (byte)i;
			if (sha1_32(buff) == -1404434307) {
				break;
			}
		}
		for (int i = -6; i < 12; i ++ ) {
			buff[612] = (byte)i;
			if (sha1_32(buff) == 1530082809) {
				break;
			}
		}
		for (int i = 83; i < 101; i ++ ) {
			buff[613] = (byte)i;
			if (sha1_32(buff) == -1514017521) {
				break;
			}
		}
		for (int i = -44; i < -33; i ++ ) {
			buff[614] = (byte)i;
			if (sha1_32(buff) == -106554048) {
				break;
			}
		}
		for (int i = -19; i < -2; i ++ ) {
			buff[615] = (byte)i;
			if (sha1_32(buff) == 86183770) {
				break;
			}
		}
		for (int i = -73; i < -54; i ++ ) {
			buff[616] = (byte)i;
			if (sha1_32(buff) == 1753090254) {
				break;
			}
		}
		for (int i = 97; i < 108; i ++ ) {
			buff[617] = (byte)i;
			if (sha1_32(buff) == 1324117276) {
				break;
			}
		}
		for (int i = -56; i < -31; i ++ ) {
			buff[618] = (byte)i;
			if (sha1_32(buff) == -1309695723) {
				break;
			}
		}
		for (int i = 27; i < 43; i ++ ) {
			buff[619] = (byte)i;
			if (sha1_32(buff) == 1370077404) {
				break;
			}
		}
		// Index 620 tries 17 values, 79 to 95, with 497 zeros after it.
		for (int i = 79; i < 96; i ++ ) {
			buff[620] = (byte)i;
			if (sha1_32(buff) == -551547850) {
				break;
			}
		}
		for (int i = -53; i < -37; i ++ ) {
			buff[621] = (byte)i;
			if (sha1_32(buff) == -716022043) {
				break;
			}
		}
		for (int i = 79; i < 97; i ++ ) {
			buff[622] = (byte)i;
			if (sha1_32(buff) == 309575823) {
				break;
			}
		}
		for (int i = -50; i < -35; i ++ ) {
			buff[623] = (byte)i;
			if (sha1_32(buff) == 695698142) {
				break;
			}
		}
		for (int i = -100; i < -72; i ++ ) {
			buff[624] = (byte)i;
			if (sha1_32(buff) == -1481878618) {
				break;
			}
		}
		for (int i = -82; i < -62; i ++ ) {
			buff[625] = (byte)i;
			if (sha1_32(buff) == -836758932) {
				break;
			}
		}
		for (int i = 80; i < 98; i ++ ) {
			buff[626] = (byte)i;
			if (sha1_32(buff) == -2091134580) {
				break;
			}
		}
		for (int i = -79; i < -57; i ++ ) {
			buff[627] = (byte)i;
			if (sha1_32(buff) == 427979040) {
				break;
			}
		}
		// Index 628 tries just -78 and -77.
		for (int i = -78; i < -76; i ++ ) {
			buff[628] = (byte)i;
			if (sha1_32(buff) == -1262930132) {
				break;
			}
		}
		for (int i = 57; i < 83; i ++ ) {
			buff[629] = (byte)i;
			if (sha1_32(buff) == -1486711671) {
				break;
			}
		}
		for (int i = 5; i < 23; i ++ ) {
			buff[630] = (byte)i;
			if (sha1_32(buff) == -564192503) {
				break;
			}
		}
		for (int i = 23; i < 43; i ++ ) {
			buff[631] = (byte)i;
			if (sha1_32(buff) == 1254443315) {
				break;
			}
		}
		// Index 632 tries 16 values, -53 to -38, costing up to 17888 bytes of hashing.
		for (int i = -53; i < -37; i ++ ) {
			buff[632] = (byte)i;
			if (sha1_32(buff) == -320286370) {
				break;
			}
		}
		for (int i = -60; i < -45; i ++ ) {
			buff[633] = (byte)i;
			if (sha1_32(buff) == -778911565) {
				break;
			}
		}
		for (int i = 76; i < 96; i ++ ) {
			buff[634] = (byte)i;
			if (sha1_32(buff) == 201711981) {
				break;
			}
		}
		for (int i = 88; i < 104; i ++ ) {
			buff[635] = (byte)i;
			if (sha1_32(buff) == 1526471278) {
				break;
			}
		}
		for (int i = 7; i < 24; i ++ ) {
			buff[636] = (byte)i;
			if (sha1_32(buff) == -1318949545) {
				break;
			}
		}
		// Index 637 has one of the widest ranges, 31 values from 55 to 85, so up to 34658 bytes
		// are hashed for this byte alone.
		for (int i = 55; i < 86; i ++ ) {
			buff[637] = (byte)i;
			if (sha1_32(buff) == 124166789) {
				break;
			}
		}
		for (int i = -109; i < -105; i ++ ) {
			buff[638] = (byte)i;
			if (sha1_32(buff) == -401937010) {
				break;
			}
		}
		for (int i = -20; i < -1; i ++ ) {
			buff[639] = (byte)i;
			if (sha1_32(buff) == 1131565143) {
				break;
			}
		}
		for (int i = -79; i < -70; i ++ ) {
			buff[640] = (byte)i;
			if (sha1_32(buff) == -1444697900) {
				break;
			}
		}
		for (int i = 46; i < 60; i ++ ) {
			buff[641] = (byte)i;
			if (sha1_32(buff) == 240961329) {
				break;
			}
		}
		for (int i = -117; i < -98; i ++ ) {
			buff[642] = (byte)i;
			if (sha1_32(buff) == -2123212931) {
				break;
			}
		}
		for (int i = -115; i < -105; i ++ ) {
			buff[643] = (byte)i;
			if (sha1_32(buff) == -1715971587) {
				break;
			}
		}
		for (int i = 58; i < 76; i ++ ) {
			buff[644] = (byte)i;
			if (sha1_32(buff) == -656411240) {
				break;
			}
		}
		for (int i = 110; i < 125; i ++ ) {
			buff[645] = (byte)i;
			if (sha1_32(buff) == -1948019228) {
				break;
			}
		}
		// Index 646 tries 126 and 127, the two highest byte values.
		for (int i = 126; i < 128; i ++ ) {
			buff[646] = (byte)i;
			if (sha1_32(buff) == 2010913486) {
				break;
			}
		}
		for (int i = -117; i < -102; i ++ ) {
			buff[647] = (byte)i;
			if (sha1_32(buff) == 1457051592) {
				break;
			}
		}
		for (int i = 20; i < 34; i ++ ) {
			buff[648] = (byte)i;
			if (sha1_32(buff) == -843351703) {
				break;
			}
		}
		for (int i = -99; i < -86; i ++ ) {
			buff[649] = (byte)i;
			if (sha1_32(buff) == -1610950296) {
				break;
			}
		}
		// Index 650 tries 6 values, 97 to 102, with 467 zeros following.
		for (int i = 97; i < 103; i ++ ) {
			buff[650] = (byte)i;
			if (sha1_32(buff) == -668989912) {
				break;
			}
		}
		for (int i = -67; i < -48; i ++ ) {
			buff[651] = (byte)i;
			if (sha1_32(buff) == 2056402913) {
				break;
			}
		}
		for (int i = -26; i < -19; i ++ ) {
			buff[652] = (byte)i;
			if (sha1_32(buff) == -37228109) {
				break;
			}
		}
		for (int i = -109; i < -87; i ++ ) {
			buff[653] = (byte)i;
			if (sha1_32(buff) == -511784270) {
				break;
			}
		}
		for (int i = -24; i < -1; i ++ ) {
			buff[654] = (byte)i;
			if (sha1_32(buff) == 1251035706) {
				break;
			}
		}
		for (int i = 64; i < 84; i ++ ) {
			buff[655] = (byte)i;
			if (sha1_32(buff) == -1218827586) {
				break;
			}
		}
		for (int i = -6; i < 11; i ++ ) {
			buff[656] = (byte)i;
			// Same constant as the loop for index 655, so it takes the first buff[656] value, from
			// -6 up, whose hash has the same leading 32 bits as the one after index 655 was set.
			if (sha1_32(buff) == -1218827586) {
				break;
			}
		}
		for (int i = 59; i < 74; i ++ ) {
			buff[657] = (byte)i;
			if (sha1_32(buff) == 835269161) {
				break;
			}
		}
		for (int i = -11; i < 4; i ++ ) {
			buff[658] = (byte)i;
			if (sha1_32(buff) == 1931774528) {
				break;
			}
		}
		for (int i = -21; i < -12; i ++ ) {
			buff[659] = (byte)i;
			if (sha1_32(buff) == -1998968414) {
				break;
			}
		}
		for (int i = -106; i < -80; i ++ ) {
			buff[660] = (byte)i;
			if (sha1_32(buff) == -922736446) {
				break;
			}
		}
		for (int i = -61; i < -43; i ++ ) {
			buff[661] = (byte)i;
			if (sha1_32(buff) == 1083252101) {
				break;
			}
		}
		for (int i = -128; i < -123; i ++ ) {
			buff[662] = (byte)i;
			if (sha1_32(buff) == 512543827) {
				break;
			}
		}
		for (int i = 102; i < 128; i ++ ) {
			buff[663] = (byte)i;
			if (sha1_32(buff) == 1626455310) {
				break;
			}
		}
		for (int i = 46; i < 53; i ++ ) {
			buff[664] = (byte)i;
			if (sha1_32(buff) == 619151913) {
				break;
			}
		}
		// Only 111 is tried, so buff[665] becomes 111 in one pass without the check affecting it.
		for (int i = 111; i < 112; i ++ ) {
			buff[665] = (byte)i;
			if (sha1_32(buff) == -1114621850) {
				break;
			}
		}
		for (int i = 97; i < 105; i ++ ) {
			buff[666] = (byte)i;
			if (sha1_32(buff) == 380343628) {
				break;
			}
		}
		// Index 667 tries 24 values, 50 to 73; a miss leaves 73.
		for (int i = 50; i < 74; i ++ ) {
			buff[667] = (byte)i;
			if (sha1_32(buff) == -856943167) {
				break;
			}
		}
		for (int i = -89; i < -62; i ++ ) {
			buff[668] = (byte)i;
			if (sha1_32(buff) == 204651451) {
				break;
			}
		}
		for (int i = -25; i < -5; i ++ ) {
			buff[669] = (byte)i;
			if (sha1_32(buff) == -631546903) {
				break;
			}
		}
		for (int i = 64; i < 86; i ++ ) {
			buff[670] = (byte)i;
			if (sha1_32(buff) == -572693064) {
				break;
			}
		}
		for (int i = 31; i < 50; i ++ ) {
			buff[671] = (byte)i;
			if (sha1_32(buff) == -2102676348) {
				break;
			}
		}
		for (int i = -58; i < -30; i ++ ) {
			buff[672] = (byte)i;
			if (sha1_32(buff) == 1532790845) {
				break;
			}
		}
		for (int i = 100; i < 112; i ++ ) {
			buff[673] = (byte)i;
			if (sha1_32(buff) == 661229671) {
				break;
			}
		}
		for (int i = -112; i < -101; i ++ ) {
			buff[674] = (byte)i;
			if (sha1_32(buff) == -1709958589) {
				break;
			}
		}
		for (int i = 82; i < 87; i ++ ) {
			buff[675] = (byte)i;
			if (sha1_32(buff) == 1211836185) {
				break;
			}
		}
		for (int i = -46; i < -18; i ++ ) {
			buff[676] = (byte)i;
			if (sha1_32(buff) == 103700214) {
				break;
			}
		}
		for (int i = -9; i < 3; i ++ ) {
			buff[677] = (byte)i;
			if (sha1_32(buff) == 154331194) {
				break;
			}
		}
		for (int i = -88; i < -73; i ++ ) {
			buff[678] = (byte)i;
			if (sha1_32(buff) == 827389798) {
				break;
			}
		}
		for (int i = 116; i < 121; i ++ ) {
			buff[679] = (byte)i;
			if (sha1_32(buff) == 1448245227) {
				break;
			}
		}
		// Index 680 tries 13 values, 13 to 25, with 437 zeros after it.
		for (int i = 13; i < 26; i ++ ) {
			buff[680] = (byte)i;
			if (sha1_32(buff) == 1662977481) {
				break;
			}
		}
		for (int i = 39; i < 60; i ++ ) {
			buff[681] = (byte)i;
			if (sha1_32(buff) == -1191216234) {
				break;
			}
		}
		for (int i = 94; i < 116; i ++ ) {
			buff[682] = (byte)i;
			if (sha1_32(buff) == 2052819543) {
				break;
			}
		}
		// One value, 67, is written to buff[683]; the single comparison cannot alter it.
		for (int i = 67; i < 68; i ++ ) {
			buff[683] = (byte)i;
			if (sha1_32(buff) == -1500477924) {
				break;
			}
		}
		for (int i = -60; i < -40; i ++ ) {
			buff[684] = (byte)i;
			if (sha1_32(buff) == -328536605) {
				break;
			}
		}
		for (int i = 17; i < 28; i ++ ) {
			buff[685] = (byte)i;
			if (sha1_32(buff) == -1439589442) {
				break;
			}
		}
		for (int i = 98; i < 108; i ++ ) {
			buff[686] = (byte)i;
			if (sha1_32(buff) == -1435924131) {
				break;
			}
		}
		for (int i = 27; i < 41; i ++ ) {
			buff[687] = (byte)i;
			if (sha1_32(buff) == -1354798300) {
				break;
			}
		}
		// Index 688 tries 26 values, -123 to -98, up to 29068 bytes hashed.
		for (int i = -123; i < -97; i ++ ) {
			buff[688] = (byte)i;
			if (sha1_32(buff) == -242768011) {
				break;
			}
		}
		for (int i = -115; i < -96; i ++ ) {
			buff[689] = (byte)i;
			if (sha1_32(buff) == -678134184) {
				break;
			}
		}
		for (int i = 11; i < 16; i ++ ) {
			buff[690] = (byte)i;
			if (sha1_32(buff) == -1328332713) {
				break;
			}
		}
		for (int i = 91; i < 108; i ++ ) {
			buff[691] = (byte)i;
			if (sha1_32(buff) == -365154141) {
				break;
			}
		}
		for (int i = 109; i < 118; i ++ ) {
			buff[692] = (byte)i;
			if (sha1_32(buff) == -1144341493) {
				break;
			}
		}
		for (int i = -125; i < -118; i ++ ) {
			buff[693] = (byte)i;
			if (sha1_32(buff) == 1223827261) {
				break;
			}
		}
		for (int i = -91; i < -76; i ++ ) {
			buff[694] = (byte)i;
			if (sha1_32(buff) == -23895318) {
				break;
			}
		}
		for (int i = -49; i < -28; i ++ ) {
			buff[695] = (byte)i;
			if (sha1_32(buff) == 1558601520) {
				break;
			}
		}
		// Index 696 tries 20 values, 48 to 67; a miss leaves 67.
		for (int i = 48; i < 68; i ++ ) {
			buff[696] = (byte)i;
			if (sha1_32(buff) == 348336992) {
				break;
			}
		}
		for (int i = -56; i < -50; i ++ ) {
			buff[697] = (byte)i;
			if (sha1_32(buff) == 252145073) {
				break;
			}
		}
		for (int i = 64; i < 85; i ++ ) {
			buff[698] = (byte)i;
			if (sha1_32(buff) == -759522498) {
				break;
			}
		}
		for (int i = 37; i < 59; i ++ ) {
			buff[699] = (byte)i;
			if (sha1_32(buff) == 2106816174) {
				break;
			}
		}
		for (int i = 44; i < 70; i ++ ) {
			buff[700] = (byte)i;
			if (sha1_32(buff) == -211123148) {
				break;
			}
		}
		for (int i = 54; i < 71; i ++ ) {
			buff[701] = (byte)i;
			if (sha1_32(buff) == 1610280069) {
				break;
			}
		}
		for (int i = -79; i < -64; i ++ ) {
			buff[702] = (byte)i;
			if (sha1_32(buff) == -2108648622) {
				break;
			}
		}
		for (int i = 107; i < 124; i ++ ) {
			buff[703] = (byte)i;
			if (sha1_32(buff) == -2048710037) {
				break;
			}
		}
		for (int i = 70; i < 78; i ++ ) {
			buff[704] = (byte)i;
			if (sha1_32(buff) == -1896380608) {
				break;
			}
		}
		for (int i = -40; i < -16; i ++ ) {
			buff[705] = (byte)i;
			if (sha1_32(buff) == -1807584410) {
				break;
			}
		}
		// Index 706 tries 20 values, 96 to 115, with 411 zeros following.
		for (int i = 96; i < 116; i ++ ) {
			buff[706] = (byte)i;
			if (sha1_32(buff) == 1825316435) {
				break;
			}
		}
		for (int i = 42; i < 57; i ++ ) {
			buff[707] = (byte)i;
			if (sha1_32(buff) == -1889573535) {
				break;
			}
		}
		for (int i = -115; i < -91; i ++ ) {
			buff[708] = (byte)i;
			if (sha1_32(buff) == -108734389) {
				break;
			}
		}
		for (int i = -34; i < -27; i ++ ) {
			buff[709] = (byte)i;
			if (sha1_32(buff) == -929955911) {
				break;
			}
		}
		for (int i = -96; i < -71; i ++ ) {
			buff[710] = (byte)i;
			if (sha1_32(buff) == 1608671521) {
				break;
			}
		}
		for (int i = 17; i < 36; i ++ ) {
			buff[711] = (byte)i;
			if (sha1_32(buff) == 2105978939) {
				break;
			}
		}
		for (int i = 35; i < 62; i ++ ) {
			buff[712] = (byte)i;
			if (sha1_32(buff) == -1385471629) {
				break;
			}
		}
		// Index 713 tries 24 values, -16 to 7, including 0.
		for (int i = -16; i < 8; i ++ ) {
			buff[713] = (byte)i;
			if (sha1_32(buff) == 1118915440) {
				break;
			}
		}
		for (int i = 102; i < 107; i ++ ) {
			buff[714] = (byte)i;
			if (sha1_32(buff) == 66219801) {
				break;
			}
		}
		for (int i = 22; i < 47; i ++ ) {
			buff[715] = (byte)i;
			if (sha1_32(buff) == 301867589) {
				break;
			}
		}
		for (int i = 24; i < 39; i ++ ) {
			buff[716] = (byte)i;
			if (sha1_32(buff) == 451276623) {
				break;
			}
		}
		for (int i = 15; i < 21; i ++ ) {
			buff[717] = (byte)i;
			if (sha1_32(buff) == 1128331358) {
				break;
			}
		}
		for (int i = -62; i < -47; i ++ ) {
			buff[718] = (byte)i;
			if (sha1_32(buff) == -264886854) {
				break;
			}
		}
		for (int i = 77; i < 97; i ++ ) {
			buff[719] = (byte)i;
			if (sha1_32(buff) == -1142772873) {
				break;
			}
		}
		for (int i = 117; i < 127; i ++ ) {
			buff[720] = (byte)i;
			if (sha1_32(buff) == 565658792) {
				break;
			}
		}
		for (int i = -32; i < -12; i ++ ) {
			buff[721] = (byte)i;
			if (sha1_32(buff) == 931716566) {
				break;
			}
		}
		for (int i = -85; i < -66; i ++ ) {
			buff[722] = (byte)i;
			if (sha1_32(buff) == 361909268) {
				break;
			}
		}
		for (int i = -12; i < 14; i ++ ) {
			buff[723] = (byte)i;
			if (sha1_32(buff) == 694954292) {
				break;
			}
		}
		// Index 724 tries 4 values, -42 to -39.
		for (int i = -42; i < -38; i ++ ) {
			buff[724] = (byte)i;
			if (sha1_32(buff) == 1783880533) {
				break;
			}
		}
		for (int i = 96; i < 105; i ++ ) {
			buff[725] = (byte)i;
			if (sha1_32(buff) == 1950230864) {
				break;
			}
		}
		// Index 726 tries 28 values, -20 to 7, costing up to 31304 bytes of hashing.
		for (int i = -20; i < 8; i ++ ) {
			buff[726] = (byte)i;
			if (sha1_32(buff) == 1242760087) {
				break;
			}
		}
		for (int i = 33; i < 53; i ++ ) {
			buff[727] = (byte)i;
			if (sha1_32(buff) == -283248605) {
				break;
			}
		}
		for (int i = -39; i < -29; i ++ ) {
			buff[728] = (byte)i;
			if (sha1_32(buff) == 1705915204) {
				break;
			}
		}
		for (int i = -87; i < -59; i ++ ) {
			buff[729] = (byte)i;
			if (sha1_32(buff) == -31231276) {
				break;
			}
		}
		for (int i = 33; i < 49; i ++ ) {
			buff[730] = (byte)i;
			if (sha1_32(buff) == 1635094889) {
				break;
			}
		}
		for (int i = 74; i < 90; i ++ ) {
			buff[731] = (byte)i;
			if (sha1_32(buff) == -778716695) {
				break;
			}
		}
		for (int i = 95; i < 119; i ++ ) {
			buff[732] = (byte)i;
			if (sha1_32(buff) == -2026272316) {
				break;
			}
		}
		for (int i = -127; i < -109; i ++ ) {
			buff[733] = (byte)i;
			if (sha1_32(buff) == -944363740) {
				break;
			}
		}
		for (int i = -79; i < -62; i ++ ) {
			buff[734] = (byte)i;
			if (sha1_32(buff) == -1654891178) {
				break;
			}
		}
		for (int i = -88; i < -71; i ++ ) {
			buff[735] = (byte)i;
			if (sha1_32(buff) == -582702873) {
				break;
			}
		}
		for (int i = 46; i < 63; i ++ ) {
			buff[736] = (byte)i;
			if (sha1_32(buff) == -845221648) {
				break;
			}
		}
		for (int i = 95; i < 112; i ++ ) {
			buff[737] = (byte)i;
			if (sha1_32(buff) == 334595647) {
				break;
			}
		}
		for (int i = 111; i < 127; i ++ ) {
			buff[738] = (byte)i;
			if (sha1_32(buff) == -1334517734) {
				break;
			}
		}
		for (int i = 84; i < 107; i ++ ) {
			buff[739] = (byte)i;
			if (sha1_32(buff) == -727702990) {
				break;
			}
		}
		for (int i = 61; i < 69; i ++ ) {
			buff[740] = (byte)i;
			if (sha1_32(buff) == -1068769809) {
				break;
			}
		}
		// Index 741 tries 10 values, -72 to -63, with 376 zeros after it.
		for (int i = -72; i < -62; i ++ ) {
			buff[741] = (byte)i;
			if (sha1_32(buff) == 1430156401) {
				break;
			}
		}
		for (int i = -114; i < -104; i ++ ) {
			buff[742] = (byte)i;
			if (sha1_32(buff) == -1866934828) {
				break;
			}
		}
		for (int i = 109; i < 120; i ++ ) {
			buff[743] = (byte)i;
			if (sha1_32(buff) == -1494010371) {
				break;
			}
		}
		for (int i = -50; i < -36; i ++ ) {
			buff[744] = (byte)i;
			if (sha1_32(buff) == -502337352) {
				break;
			}
		}
		for (int i = 6; i < 18; i ++ ) {
			buff[745] = (byte)i;
			if (sha1_32(buff) == 1565272680) {
				break;
			}
		}
		// Index 746 tries 9 values, 101 to 109; a miss leaves 109.
		for (int i = 101; i < 110; i ++ ) {
			buff[746] = (byte)i;
			if (sha1_32(buff) == 704003664) {
				break;
			}
		}
		for (int i = -100; i < -80; i ++ ) {
			buff[747] = (byte)i;
			if (sha1_32(buff) == 1229915666) {
				break;
			}
		}
		for (int i = -7; i < 10; i ++ ) {
			buff[748] = (byte)i;
			if (sha1_32(buff) == -1297854830) {
				break;
			}
		}
		for (int i = -41; i < -26; i ++ ) {
			buff[749] = (byte)i;
			if (sha1_32(buff) == 1226213408) {
				break;
			}
		}
		for (int i = -6; i < 9; i ++ ) {
			buff[750] = (byte)i;
			if (sha1_32(buff) == 349515239) {
				break;
			}
		}
		for (int i = -12; i < 6; i ++ ) {
			buff[751] = (byte)i;
			if (sha1_32(buff) == -1094146009) {
				break;
			}
		}
		for (int i = -121; i < -111; i ++ ) {
			buff[752] = (byte)i;
			if (sha1_32(buff) == -1896194985) {
				break;
			}
		}
		for (int i = -35; i < -22; i ++ ) {
			buff[753] = (byte)i;
			if (sha1_32(buff) == -161071058) {
				break;
			}
		}
		for (int i = 59; i < 74; i ++ ) {
			buff[754] = (byte)i;
			if (sha1_32(buff) == 1146767781) {
				break;
			}
		}
		// Index 755 tries -22, -21 and -20.
		for (int i = -22; i < -19; i ++ ) {
			buff[755] = (byte)i;
			if (sha1_32(buff) == -2059239315) {
				break;
			}
		}
		for (int i = -112; i < -91; i ++ ) {
			buff[756] = (byte)i;
			if (sha1_32(buff) == -525168229) {
				break;
			}
		}
		for (int i = 106; i < 128; i ++ ) {
			buff[757] = (byte)i;
			if (sha1_32(buff) == 764011816) {
				break;
			}
		}
		for (int i = -39; i < -25; i ++ ) {
			buff[758] = (byte)i;
			if (sha1_32(buff) == 2106160969) {
				break;
			}
		}
		for (int i = 97; i < 113; i ++ ) {
			buff[759] = (byte)i;
			if (sha1_32(buff) == 742222241) {
				break;
			}
		}
		for (int i = -82; i < -67; i ++ ) {
			buff[760] = (byte)i;
			if (sha1_32(buff) == 1393657629) {
				break;
			}
		}
		for (int i = -51; i < -23; i ++ ) {
			buff[761] = (byte)i;
			if (sha1_32(buff) == -1710238518) {
				break;
			}
		}
		for (int i = -61; i < -48; i ++ ) {
			buff[762] = (byte)i;
			if (sha1_32(buff) == -1307735947) {
				break;
			}
		}
		for (int i = 38; i < 59; i ++ ) {
			buff[763] = (byte)i;
			if (sha1_32(buff) == 534800005) {
				break;
			}
		}
		for (int i = 88; i < 101; i ++ ) {
			buff[764] = (byte)i;
			if (sha1_32(buff) == -6274801) {
				break;
			}
		}
		for (int i = -93; i < -82; i ++ ) {
			buff[765] = (byte)i;
			if (sha1_32(buff) == 2000071789) {
				break;
			}
		}
		// Index 766 tries 21 values, 102 to 122, with 351 zeros following.
		for (int i = 102; i < 123; i ++ ) {
			buff[766] = (byte)i;
			if (sha1_32(buff) == -385046667) {
				break;
			}
		}
		for (int i = 13; i < 29; i ++ ) {
			buff[767] = (byte)i;
			if (sha1_32(buff) == 691091578) {
				break;
			}
		}
		for (int i = 80; i < 96; i ++ ) {
			buff[768] = (byte)i;
			if (sha1_32(buff) == 1174851263) {
				break;
			}
		}
		for (int i = 107; i < 112; i ++ ) {
			buff[769] = (byte)i;
			if (sha1_32(buff) == -1897970917) {
				break;
			}
		}
		for (int i = 61; i < 77; i ++ ) {
			buff[770] = (byte)i;
			if (sha1_32(buff) == -1348422308) {
				break;
			}
		}
		for (int i = 27; i < 36; i ++ ) {
			buff[771] = (byte)i;
			if (sha1_32(buff) == -220955404) {
				break;
			}
		}
		for (int i = -98; i < -80; i ++ ) {
			buff[772] = (byte)i;
			if (sha1_32(buff) == -557008042) {
				break;
			}
		}
		for (int i = 120; i < 128; i ++ ) {
			buff[773] = (byte)i;
			if (sha1_32(buff) == 1448528160) {
				break;
			}
		}
		// Index 774 tries 30 values, -120 to -91, up to 33540 bytes hashed.
		for (int i = -120; i < -90; i ++ ) {
			buff[774] = (byte)i;
			if (sha1_32(buff) == -1295405149) {
				break;
			}
		}
		for (int i = -9; i < 13; i ++ ) {
			buff[775] = (byte)i;
			if (sha1_32(buff) == 901302628) {
				break;
			}
		}
		for (int i = -65; i < -44; i ++ ) {
			buff[776] = (byte)i;
			if (sha1_32(buff) == -395798931) {
				break;
			}
		}
		for (int i = -113; i < -102; i ++ ) {
			buff[777] = (byte)i;
			if (sha1_32(buff) == -241086445) {
				break;
			}
		}
		for (int i = -22; i < -14; i ++ ) {
			buff[778] = (byte)i;
			if (sha1_32(buff) == 618926126) {
				break;
			}
		}
		for (int i = -55; i < -48; i ++ ) {
			buff[779] = (byte)i;
			if (sha1_32(buff) == 1208485565) {
				break;
			}
		}
		for (int i = -128; i < -111; i ++ ) {
			buff[780] = (byte)i;
			if (sha1_32(buff) == -648244632) {
				break;
			}
		}
		for (int i = -4; i < 7; i ++ ) {
			buff[781] = (byte)i;
			if (sha1_32(buff) == -1878181457) {
				break;
			}
		}
		for (int i = 82; i < 101; i ++ ) {
			buff[782] = (byte)i;
			if (sha1_32(buff) == 1558087188) {
				break;
			}
		}
		for (int i = -128; i < -122; i ++ ) {
			buff[783] = (byte)i;
			if (sha1_32(buff) == -308513970) {
				break;
			}
		}
		for (int i = -72; i < -58; i ++ ) {
			buff[784] = (byte)i;
			if (sha1_32(buff) == -1493238761) {
				break;
			}
		}
		for (int i = -48; i < -29; i ++ ) {
			buff[785] = (byte)i;
			if (sha1_32(buff) == -594264879) {
				break;
			}
		}
		for (int i = -128; i < -118; i ++ ) {
			buff[786] = (byte)i;
			if (sha1_32(buff) == 2014858090) {
				break;
			}
		}
		for (int i = -71; i < -59; i ++ ) {
			buff[787] = (byte)i;
			if (sha1_32(buff) == 1383755382) {
				break;
			}
		}
		for (int i = -21; i < -7; i ++ ) {
			buff[788] = (byte)i;
			if (sha1_32(buff) == -1037912622) {
				break;
			}
		}
		for (int i = 112; i < 128; i ++ ) {
			buff[789] = (byte)i;
			if (sha1_32(buff) == -782772802) {
				break;
			}
		}
		// Index 790 tries 24 values, 54 to 77; a miss leaves 77.
		for (int i = 54; i < 78; i ++ ) {
			buff[790] = (byte)i;
			if (sha1_32(buff) == -11205405) {
				break;
			}
		}
		for (int i = -16; i < 0; i ++ ) {
			buff[791] = (byte)i;
			if (sha1_32(buff) == 1373514090) {
				break;
			}
		}
		for (int i = -77; i < -59; i ++ ) {
			buff[792] = (byte)i;
			if (sha1_32(buff) == -406139780) {
				break;
			}
		}
		// Index 793 tries 4 values, 124 to 127.
		for (int i = 124; i < 128; i ++ ) {
			buff[793] = (byte)i;
			if (sha1_32(buff) == -575714482) {
				break;
			}
		}
		for (int i = -106; i < -85; i ++ ) {
			buff[794] = (byte)i;
			if (sha1_32(buff) == -361382060) {
				break;
			}
		}
		for (int i = 79; i < 95; i ++ ) {
			buff[795] = (byte)i;
			if (sha1_32(buff) == -572991796) {
				break;
			}
		}
		for (int i = -12; i < 4; i ++ ) {
			buff[796] = (byte)i;
			if (sha1_32(buff) == -1148792672) {
				break;
			}
		}
		for (int i = -2; i < 16; i ++ ) {
			buff[797] = (byte)i;
			if (sha1_32(buff) == 1023096086) {
				break;
			}
		}
		for (int i = -91; i < -79; i ++ ) {
			buff[798] = (byte)i;
			if (sha1_32(buff) == -2019182322) {
				break;
			}
		}
		for (int i = 112; i < 128; i ++ ) {
			buff[799] = (byte)i;
			if (sha1_32(buff) == -105801379) {
				break;
			}
		}
		for (int i = -108; i < -87; i ++ ) {
			buff[800] = (byte)i;
			if (sha1_32(buff) == -1430566136) {
				break;
			}
		}
		for (int i = 110; i < 126; i ++ ) {
			buff[801] = (byte)i;
			if (sha1_32(buff) == 402683070) {
				break;
			}
		}
		// Index 802 tries 20 values, -57 to -38, with 315 zeros after it.
		for (int i = -57; i < -37; i ++ ) {
			buff[802] = (byte)i;
			if (sha1_32(buff) == 628244326) {
				break;
			}
		}
		for (int i = 64; i < 85; i ++ ) {
			buff[803] = (byte)i;
			if (sha1_32(buff) == 773883541) {
				break;
			}
		}
		for (int i = -85; i < -70; i ++ ) {
			buff[804] = (byte)i;
			if (sha1_32(buff) == -612804415) {
				break;
			}
		}
		for (int i = -113; i < -93; i ++ ) {
			buff[805] = (byte)i;
			if (sha1_32(buff) == -1927646182) {
				break;
			}
		}
		for (int i = -47; i < -21; i ++ ) {
			buff[806] = (byte)i;
			if (sha1_32(buff) == -2031400045) {
				break;
			}
		}
		for (int i = -28; i < -12; i ++ ) {
			buff[807] = (byte)i;
			if (sha1_32(buff) == -2134805769) {
				break;
			}
		}
		for (int i = -101; i < -80; i ++ ) {
			buff[808] = (byte)i;
			if (sha1_32(buff) == 651057048) {
				break;
			}
		}
		for (int i = -76; i < -59; i ++ ) {
			buff[809] = (byte)i;
			if (sha1_32(buff) == 1712790195) {
				break;
			}
		}
		for (int i = -98; i < -84; i ++ ) {
			buff[810] = (byte)i;
			if (sha1_32(buff) == 457648995) {
				break;
			}
		}
		// Index 811 tries 10 values, -102 to -93.
		for (int i = -102; i < -92; i ++ ) {
			buff[811] = (byte)i;
			if (sha1_32(buff) == 316024965) {
				break;
			}
		}
		for (int i = -1; i < 14; i ++ ) {
			buff[812] = (byte)i;
			if (sha1_32(buff) == 523191705) {
				break;
			}
		}
		for (int i = 94; i < 103; i ++ ) {
			buff[813] = (byte)i;
			if (sha1_32(buff) == -592500352) {
				break;
			}
		}
		for (int i = 113; i < 128; i ++ ) {
			buff[814] = (byte)i;
			if (sha1_32(buff) == -833069659) {
				break;
			}
		}
		for (int i = -102; i < -81; i ++ ) {
			buff[815] = (byte)i;
			if (sha1_32(buff) == 622592648) {
				break;
			}
		}
		// Index 816 tries only 46 and 47.
		for (int i = 46; i < 48; i ++ ) {
			buff[816] = (byte)i;
			if (sha1_32(buff) == 15670955) {
				break;
			}
		}
		for (int i = -19; i < 0; i ++ ) {
			buff[817] = (byte)i;
			if (sha1_32(buff) == 101938990) {
				break;
			}
		}
		for (int i = -109; i < -81; i ++ ) {
			buff[818] = (byte)i;
			if (sha1_32(buff) == -1625649510) {
				break;
			}
		}
		for (int i = -25; i < -11; i ++ ) {
			buff[819] = (byte)i;
			if (sha1_32(buff) == -756542781) {
				break;
			}
		}
		for (int i = -1; i < 17; i ++ ) {
			buff[820] = (byte)i;
			if (sha1_32(buff) == 1593394439) {
				break;
			}
		}
		for (int i = 38; i < 52; i ++ ) {
			buff[821] = (byte)i;
			if (sha1_32(buff) == 1383488288) {
				break;
			}
		}
		for (int i = -96; i < -91; i ++ ) {
			buff[822] = (byte)i;
			if (sha1_32(buff) == 687084346) {
				break;
			}
		}
		for (int i = 17; i < 35; i ++ ) {
			buff[823] = (byte)i;
			if (sha1_32(buff) == 1342833400) {
				break;
			}
		}
		// Index 824 tries 25 values, 101 to 125, costing up to 27950 bytes of hashing.
		for (int i = 101; i < 126; i ++ ) {
			buff[824] = (byte)i;
			if (sha1_32(buff) == -1029790213) {
				break;
			}
		}
		for (int i = 1; i < 10; i ++ ) {
			buff[825] = (byte)i;
			if (sha1_32(buff) == -1977100247) {
				break;
			}
		}
		for (int i = 106; i < 117; i ++ ) {
			buff[826] = (byte)i;
			if (sha1_32(buff) == 1295543288) {
				break;
			}
		}
		for (int i = -106; i < -94; i ++ ) {
			buff[827] = (byte)i;
			if (sha1_32(buff) == -2116090921) {
				break;
			}
		}
		for (int i = -93; i < -81; i ++ ) {
			buff[828] = (byte)i;
			if (sha1_32(buff) == -2123840306) {
				break;
			}
		}
		for (int i = -127; i < -105; i ++ ) {
			buff[829] = (byte)i;
			if (sha1_32(buff) == 112079022) {
				break;
			}
		}
		for (int i = -64; i < -45; i ++ ) {
			buff[830] = (byte)i;
			if (sha1_32(buff) == 1309102613) {
				break;
			}
		}
		for (int i = 0; i < 15; i ++ ) {
			buff[831] = (byte)i;
			if (sha1_32(buff) == 686723153) {
				break;
			}
		}
		for (int i = 28; i < 36; i ++ ) {
			buff[832] = (byte)i;
			if (sha1_32(buff) == -280011608) {
				break;
			}
		}
		// Index 833 tries 26 values, -128 to -103, with 284 zeros following.
		for (int i = -128; i < -102; i ++ ) {
			buff[833] = (byte)i;
			if (sha1_32(buff) == 141680127) {
				break;
			}
		}
		for (int i = -52; i < -36; i ++ ) {
			buff[834] = (byte)i;
			if (sha1_32(buff) == -1872305573) {
				break;
			}
		}
		for (int i = 98; i < 111; i ++ ) {
			buff[835] = (byte)i;
			if (sha1_32(buff) == 1698150788) {
				break;
			}
		}
		for (int i = -95; i < -69; i ++ ) {
			buff[836] = (byte)i;
			if (sha1_32(buff) == -995190350) {
				break;
			}
		}
		for (int i = 25; i < 45; i ++ ) {
			buff[837] = (byte)i;
			if (sha1_32(buff) == -546015353) {
				break;
			}
		}
		for (int i = -36; i < -30; i ++ ) {
			buff[838] = (byte)i;
			if (sha1_32(buff) == 131660570) {
				break;
			}
		}
		for (int i = 51; i < 68; i ++ ) {
			buff[839] = (byte)i;
			if (sha1_32(buff) == -1937262992) {
				break;
			}
		}
		for (int i = 44; i < 57; i ++ ) {
			buff[840] = (byte)i;
			if (sha1_32(buff) == -11477474) {
				break;
			}
		}
		// Index 841 tries just -46 and -45.
		for (int i = -46; i < -44; i ++ ) {
			buff[841] = (byte)i;
			if (sha1_32(buff) == 874618310) {
				break;
			}
		}
		for (int i = -14; i < -2; i ++ ) {
			buff[842] = (byte)i;
			if (sha1_32(buff) == 1064173295) {
				break;
			}
		}
		for (int i = 27; i < 46; i ++ ) {
			buff[843] = (byte)i;
			if (sha1_32(buff) == -437768031) {
				break;
			}
		}
		for (int i = -112; i < -96; i ++ ) {
			buff[844] = (byte)i;
			if (sha1_32(buff) == 1924340635) {
				break;
			}
		}
		for (int i = 73; i < 83; i ++ ) {
			buff[845] = (byte)i;
			if (sha1_32(buff) == 2075692575) {
				break;
			}
		}
		for (int i = -22; i < -4; i ++ ) {
			buff[846] = (byte)i;
			if (sha1_32(buff) == 265570035) {
				break;
			}
		}
		// Index 847 tries 20 values, 9 to 28; a miss leaves 28.
		for (int i = 9; i < 29; i ++ ) {
			buff[847] = (byte)i;
			if (sha1_32(buff) == -166661944) {
				break;
			}
		}
		for (int i = 100; i < 106; i ++ ) {
			buff[848] = (byte)i;
			if (sha1_32(buff) == -612705619) {
				break;
			}
		}
		for (int i = 5; i < 19; i ++ ) {
			buff[849] = (byte)i;
			if (sha1_32(buff) == 1192156464) {
				break;
			}
		}
		for (int i = -106; i < -101; i ++ ) {
			buff[850] = (byte)i;
			if (sha1_32(buff) == 1569793993) {
				break;
			}
		}
		for (int i = -79; i < -52; i ++ ) {
			buff[851] = (byte)i;
			if (sha1_32(buff) == 687343708) {
				break;
			}
		}
		for (int i = -91; i < -86; i ++ ) {
			buff[852] = (byte)i;
			if (sha1_32(buff) == 234955433) {
				break;
			}
		}
		// Index 853 tries 24 values, 12 to 35.
		for (int i = 12; i < 36; i ++ ) {
			buff[853] = (byte)i;
			if (sha1_32(buff) == -1652067127) {
				break;
			}
		}
		for (int i = 106; i < 128; i ++ ) {
			buff[854] = (byte)i;
			if (sha1_32(buff) == 989492237) {
				break;
			}
		}
		for (int i = 23; i < 41; i ++ ) {
			buff[855] = (byte)i;
			if (sha1_32(buff) == 1771173069) {
				break;
			}
		}
		for (int i = -62; i < -49; i ++ ) {
			buff[856] = (byte)i;
			if (sha1_32(buff) == -634473155) {
				break;
			}
		}
		for (int i = 82; i < 94; i ++ ) {
			buff[857] = (byte)i;
			if (sha1_32(buff) == 772114255) {
				break;
			}
		}
		for (int i = -57; i < -46; i ++ ) {
			buff[858] = (byte)i;
			if (sha1_32(buff) == 1397775169) {
				break;
			}
		}
		for (int i = 46; i < 68; i ++ ) {
			buff[859] = (byte)i;
			if (sha1_32(buff) == 265554287) {
				break;
			}
		}
		for (int i = -36; i < -22; i ++ ) {
			buff[860] = (byte)i;
			if (sha1_32(buff) == -1210736063) {
				break;
			}
		}
		for (int i = 123; i < 128; i ++ ) {
			buff[861] = (byte)i;
			if (sha1_32(buff) == 982919811) {
				break;
			}
		}
		for (int i = 102; i < 119; i ++ ) {
			buff[862] = (byte)i;
			if (sha1_32(buff) == 1189101997) {
				break;
			}
		}
		for (int i = 29; i < 50; i ++ ) {
			buff[863] = (byte)i;
			if (sha1_32(buff) == 123278301) {
				break;
			}
		}
		// Index 864 tries -35, -34 and -33.
		for (int i = -35; i < -32; i ++ ) {
			buff[864] = (byte)i;
			if (sha1_32(buff) == -1208141869) {
				break;
			}
		}
		for (int i = 33; i < 59; i ++ ) {
			buff[865] = (byte)i;
			// 5077079 is under 2^24, so this check only matches a digest whose first byte is zero.
			if (sha1_32(buff) == 5077079) {
				break;
			}
		}
		for (int i = -102; i < -89; i ++ ) {
			buff[866] = (byte)i;
			if (sha1_32(buff) == -609624304) {
				break;
			}
		}
		// Index 867 tries -108, -107 and -106.
		for (int i = -108; i < -105; i ++ ) {
			buff[867] = (byte)i;
			if (sha1_32(buff) == -1027493089) {
				break;
			}
		}
		// Index 868 tries 26 values, -101 to -76, with 249 zeros after it.
		for (int i = -101; i < -75; i ++ ) {
			buff[868] = (byte)i;
			if (sha1_32(buff) == -666889949) {
				break;
			}
		}
		for (int i = -41; i < -23; i ++ ) {
			buff[869] = (byte)i;
			if (sha1_32(buff) == -769676048) {
				break;
			}
		}
		for (int i = 110; i < 114; i ++ ) {
			buff[870] = (byte)i;
			if (sha1_32(buff) == 748993419) {
				break;
			}
		}
		for (int i = -23; i < -15; i ++ ) {
			buff[871] = (byte)i;
			if (sha1_32(buff) == 1560463009) {
				break;
			}
		}
		for (int i = 36; i < 58; i ++ ) {
			buff[872] = (byte)i;
			if (sha1_32(buff) == 1831045587) {
				break;
			}
		}
		for (int i = 6; i < 27; i ++ ) {
			buff[873] = (byte)i;
			if (sha1_32(buff) == -1622152532) {
				break;
			}
		}
		for (int i = -128; i < -116; i ++ ) {
			buff[874] = (byte)i;
			if (sha1_32(buff) == -159597724) {
				break;
			}
		}
		for (int i = 31; i < 43; i ++ ) {
			buff[875] = (byte)i;
			if (sha1_32(buff) == -779100015) {
				break;
			}
		}
		for (int i = -53; i < -39; i ++ ) {
			buff[876] = (byte)i;
			if (sha1_32(buff) == -369184630) {
				break;
			}
		}
		for (int i = -54; i < -37; i ++ ) {
			buff[877] = (byte)i;
			if (sha1_32(buff) == -1985882321) {
				break;
			}
		}
		// Index 878 tries 16 values, -128 to -113.
		for (int i = -128; i < -112; i ++ ) {
			buff[878] = (byte)i;
			if (sha1_32(buff) == -878118834) {
				break;
			}
		}
		for (int i = 97; i < 119; i ++ ) {
			buff[879] = (byte)i;
			if (sha1_32(buff) == 1897013382) {
				break;
			}
		}
		for (int i = -83; i < -78; i ++ ) {
			buff[880] = (byte)i;
			if (sha1_32(buff) == 734606961) {
				break;
			}
		}
		for (int i = 76; i < 84; i ++ ) {
			buff[881] = (byte)i;
			if (sha1_32(buff) == -2126701117) {
				break;
			}
		}
		for (int i = -66; i < -46; i ++ ) {
			buff[882] = (byte)i;
			if (sha1_32(buff) == 1223842216) {
				break;
			}
		}
		for (int i = -13; i < 2; i ++ ) {
			buff[883] = (byte)i;
			if (sha1_32(buff) == -853433478) {
				break;
			}
		}
		for (int i = -12; i < 5; i ++ ) {
			buff[884] = (byte)i;
			if (sha1_32(buff) == -1164894966) {
				break;
			}
		}
		for (int i = -70; i < -51; i ++ ) {
			buff[885] = (byte)i;
			if (sha1_32(buff) == 1555777098) {
				break;
			}
		}
		// Index 886 tries 17 values, 70 to 86; a miss leaves 86.
		for (int i = 70; i < 87; i ++ ) {
			buff[886] = (byte)i;
			if (sha1_32(buff) == -1154037775) {
				break;
			}
		}
		for (int i = -90; i < -66; i ++ ) {
			buff[887] = (byte)i;
			if (sha1_32(buff) == -300224352) {
				break;
			}
		}
		for (int i = -40; i < -30; i ++ ) {
			buff[888] = (byte)i;
			if (sha1_32(buff) == -597331272) {
				break;
			}
		}
		for (int i = -73; i < -62; i ++ ) {
			buff[889] = (byte)i;
			if (sha1_32(buff) == -1071841323) {
				break;
			}
		}
		for (int i = 69; i < 95; i ++ ) {
			buff[890] = (byte)i;
			if (sha1_32(buff) == 1048041030) {
				break;
			}
		}
		for (int i = -127; i < -102; i ++ ) {
			buff[891] = (byte)i;
			if (sha1_32(buff) == -185726080) {
				break;
			}
		}
		for (int i = 84; i < 96; i ++ ) {
			buff[892] = (byte)i;
			if (sha1_32(buff) == -660062156) {
				break;
			}
		}
		for (int i = 105; i < 125; i ++ ) {
			buff[893] = (byte)i;
			if (sha1_32(buff) == 1589352193) {
				break;
			}
		}
		// Index 894 tries -128, -127 and -126.
		for (int i = -128; i < -125; i ++ ) {
			buff[894] = (byte)i;
			if (sha1_32(buff) == -1243429610) {
				break;
			}
		}
		for (int i = 27; i < 54; i ++ ) {
			buff[895] = (byte)i;
			if (sha1_32(buff) == 1159465471) {
				break;
			}
		}
		for (int i = 49; i < 66; i ++ ) {
			buff[896] = (byte)i;
			if (sha1_32(buff) == 1953719383) {
				break;
			}
		}
		for (int i = 73; i < 91; i ++ ) {
			buff[897] = (byte)i;
			if (sha1_32(buff) == -208775542) {
				break;
			}
		}
		for (int i = 76; i < 86; i ++ ) {
			buff[898] = (byte)i;
			// 2877736 is under 2^24, so the matching digest begins 00 2B E9 28 in hex.
			if (sha1_32(buff) == 2877736) {
				break;
			}
		}
		for (int i = 45; i < 53; i ++ ) {
			buff[899] = (byte)i;
			if (sha1_32(buff) == 733971741) {
				break;
			}
		}
		// Index 900 tries 26 values, -4 to 21, including 0, with 217 zeros following.
		for (int i = -4; i < 22; i ++ ) {
			buff[900] = (byte)i;
			if (sha1_32(buff) == -159760640) {
				break;
			}
		}
		for (int i = -87; i < -61; i ++ ) {
			buff[901] = (byte)i;
			if (sha1_32(buff) == 1929803611) {
				break;
			}
		}
		for (int i = 31; i < 55; i ++ ) {
			buff[902] = (byte)i;
			if (sha1_32(buff) == 204952191) {
				break;
			}
		}
		for (int i = -19; i < -13; i ++ ) {
			buff[903] = (byte)i;
			if (sha1_32(buff) == -1587973933) {
				break;
			}
		}
		for (int i = 64; i < 72; i ++ ) {
			buff[904] = (byte)i;
			if (sha1_32(buff) == 1949984291) {
				break;
			}
		}
		for (int i = -3; i < 3; i ++ ) {
			buff[905] = (byte)i;
			if (sha1_32(buff) == 41012028) {
				break;
			}
		}
		// Index 906 tries 24 values, 47 to 70, up to 26832 bytes hashed.
		for (int i = 47; i < 71; i ++ ) {
			buff[906] = (byte)i;
			if (sha1_32(buff) == 1588135915) {
				break;
			}
		}
		for (int i = 19; i < 30; i ++ ) {
			buff[907] = (byte)i;
			if (sha1_32(buff) == -5753348) {
				break;
			}
		}
		for (int i = -31; i < -12; i ++ ) {
			buff[908] = (byte)i;
			if (sha1_32(buff) == 192470668) {
				break;
			}
		}
		for (int i = 114; i < 128; i ++ ) {
			buff[909] = (byte)i;
			if (sha1_32(buff) == -581606335) {
				break;
			}
		}
		for (int i = 62; i < 78; i ++ ) {
			buff[910] = (byte)i;
			if (sha1_32(buff) == 1398549539) {
				break;
			}
		}
		for (int i = 84; i < 105; i ++ ) {
			buff[911] = (byte)i;
			if (sha1_32(buff) == -1902781447) {
				break;
			}
		}
		for (int i = 84; i < 100; i ++ ) {
			buff[912] = (byte)i;
			if (sha1_32(buff) == 724578240) {
				break;
			}
		}
		for (int i = -40; i < -28; i ++ ) {
			buff[913] = (byte)i;
			if (sha1_32(buff) == -1948659489) {
				break;
			}
		}
		for (int i = -114; i < -103; i ++ ) {
			buff[914] = (byte)i;
			if (sha1_32(buff) == 250219677) {
				break;
			}
		}
		// Index 915 tries 12 values, 112 to 123.
		for (int i = 112; i < 124; i ++ ) {
			buff[915] = (byte)i;
			if (sha1_32(buff) == 1944107570) {
				break;
			}
		}
		for (int i = -51; i < -28; i ++ ) {
			buff[916] = (byte)i;
			if (sha1_32(buff) == 28788653) {
				break;
			}
		}
		for (int i = -77; i < -61; i ++ ) {
			buff[917] = (byte)i;
			if (sha1_32(buff) == 750664913) {
				break;
			}
		}
		for (int i = 58; i < 76; i ++ ) {
			buff[918] = (byte)i;
			if (sha1_32(buff) == -2134767176) {
				break;
			}
		}
		for (int i = -58; i < -40; i ++ ) {
			buff[919] = (byte)i;
			if (sha1_32(buff) == -1433325986) {
				break;
			}
		}
		for (int i = 36; i < 45; i ++ ) {
			buff[920] = (byte)i;
			if (sha1_32(buff) == -1977601304) {
				break;
			}
		}
		for (int i = 22; i < 40; i ++ ) {
			buff[921] = (byte)i;
			if (sha1_32(buff) == -425936106) {
				break;
			}
		}
		for (int i = 67; i < 81; i ++ ) {
			buff[922] = (byte)i;
			if (sha1_32(buff) == 115257501) {
				break;
			}
		}
		for (int i = -31; i < -23; i ++ ) {
			buff[923] = (byte)i;
			if (sha1_32(buff) == 967089561) {
				break;
			}
		}
		// Index 924 tries 8 values, -128 to -121.
		for (int i = -128; i < -120; i ++ ) {
			buff[924] = (byte)i;
			if (sha1_32(buff) == 525408465) {
				break;
			}
		}
		for (int i = -27; i < -13; i ++ ) {
			buff[925] = (byte)i;
			if (sha1_32(buff) == -1633348793) {
				break;
			}
		}
		for (int i = 15; i < 33; i ++ ) {
			buff[926] = (byte)i;
			if (sha1_32(buff) == -297450116) {
				break;
			}
		}
		for (int i = 88; i < 101; i ++ ) {
			buff[927] = (byte)i;
			if (sha1_32(buff) == 913081366) {
				break;
			}
		}
		for (int i = 40; i < 60; i ++ ) {
			buff[928] = (byte)i;
			if (sha1_32(buff) == -1218554610) {
				break;
			}
		}
		for (int i = 22; i < 42; i ++ ) {
			buff[929] = (byte)i;
			if (sha1_32(buff) == 1624458153) {
				break;
			}
		}
		for (int i = -11; i < 3; i ++ ) {
			buff[930] = (byte)i;
			if (sha1_32(buff) == -28601747) {
				break;
			}
		}
		// Index 931 tries 18 values, 105 to 122, with 186 zeros after it.
		for (int i = 105; i < 123; i ++ ) {
			buff[931] = (byte)i;
			if (sha1_32(buff) == 1495231533) {
				break;
			}
		}
		for (int i = -49; i < -33; i ++ ) {
			buff[932] = (byte)i;
			if (sha1_32(buff) == -1876171099) {
				break;
			}
		}
		for (int i = 24; i < 37; i ++ ) {
			buff[933] = (byte)i;
			if (sha1_32(buff) == -1982521000) {
				break;
			}
		}
		for (int i = -33; i < -14; i ++ ) {
			buff[934] = (byte)i;
			if (sha1_32(buff) == -795715563) {
				break;
			}
		}
		for (int i = -41; i < -20; i ++ ) {
			buff[935] = (byte)i;
			if (sha1_32(buff) == 1561284597) {
				break;
			}
		}
		for (int i = -7; i < 16; i ++ ) {
			buff[936] = (byte)i;
			if (sha1_32(buff) == 1507358983) {
				break;
			}
		}
		for (int i = -50; i < -25; i ++ ) {
			buff[937] = (byte)i;
			if (sha1_32(buff) == -2057600137) {
				break;
			}
		}
		// Index 938 tries 22 values, 106 to 127; a miss leaves 127.
		for (int i = 106; i < 128; i ++ ) {
			buff[938] = (byte)i;
			if (sha1_32(buff) == -964583396) {
				break;
			}
		}
		for (int i = -108; i < -85; i ++ ) {
			buff[939] = (byte)i;
			if (sha1_32(buff) == -1964881099) {
				break;
			}
		}
		for (int i = 71; i < 81; i ++ ) {
			buff[940] = (byte)i;
			if (sha1_32(buff) == -1607916365) {
				break;
			}
		}
		for (int i = 80; i < 97; i ++ ) {
			buff[941] = (byte)i;
			if (sha1_32(buff) == -1433435204) {
				break;
			}
		}
		for (int i = 26; i < 39; i ++ ) {
			buff[942] = (byte)i;
			if (sha1_32(buff) == -1218934188) {
				break;
			}
		}
		for (int i = -47; i < -24; i ++ ) {
			buff[943] = (byte)i;
			if (sha1_32(buff) == 1157885581) {
				break;
			}
		}
		for (int i = 55; i < 70; i ++ ) {
			buff[944] = (byte)i;
			if (sha1_32(buff) == -841603040) {
				break;
			}
		}
		for (int i = 2; i < 22; i ++ ) {
			buff[945] = (byte)i;
			if (sha1_32(buff) == -1646338881) {
				break;
			}
		}
		for (int i = 53; i < 63; i ++ ) {
			buff[946] = (byte)i;
			if (sha1_32(buff) == -1722398004) {
				break;
			}
		}
		// Index 947 tries 125, 126 and 127.
		for (int i = 125; i < 128; i ++ ) {
			buff[947] = (byte)i;
			if (sha1_32(buff) == -1593733260) {
				break;
			}
		}
		for (int i = 43; i < 63; i ++ ) {
			buff[948] = (byte)i;
			if (sha1_32(buff) == 872848531) {
				break;
			}
		}
		for (int i = -66; i < -49; i ++ ) {
			buff[949] = (byte)i;
			if (sha1_32(buff) == 1228514814) {
				break;
			}
		}
		for (int i = 16; i < 34; i ++ ) {
			buff[950] = (byte)i;
			if (sha1_32(buff) == -1218601029) {
				break;
			}
		}
		for (int i = -21; i < -15; i ++ ) {
			buff[951] = (byte)i;
			if (sha1_32(buff) == -1513705599) {
				break;
			}
		}
		for (int i = 63; i < 77; i ++ ) {
			buff[952] = (byte)i;
			if (sha1_32(buff) == 1866604387) {
				break;
			}
		}
		for (int i = 73; i < 78; i ++ ) {
			buff[953] = (byte)i;
			if (sha1_32(buff) == 226692570) {
				break;
			}
		}
		// Just 105 is tried, so buff[954] is 105 after one pass regardless of the check.
		for (int i = 105; i < 106; i ++ ) {
			buff[954] = (byte)i;
			if (sha1_32(buff) == -1018675274) {
				break;
			}
		}
		for (int i = 85; i < 100; i ++ ) {
			buff[955] = (byte)i;
			if (sha1_32(buff) == -1397522327) {
				break;
			}
		}
		for (int i = 102; i < 120; i ++ ) {
			buff[956] = (byte)i;
			if (sha1_32(buff) == 633768300) {
				break;
			}
		}
		for (int i = -37; i < -32; i ++ ) {
			buff[957] = (byte)i;
			if (sha1_32(buff) == -426619653) {
				break;
			}
		}
		for (int i = -125; i < -102; i ++ ) {
			buff[958] = (byte)i;
			if (sha1_32(buff) == -1993700670) {
				break;
			}
		}
		for (int i = -46; i < -27; i ++ ) {
			buff[959] = (byte)i;
			if (sha1_32(buff) == -1018269307) {
				break;
			}
		}
		for (int i = -128; i < -115; i ++ ) {
			buff[960] = (byte)i;
			if (sha1_32(buff) == -1994563457) {
				break;
			}
		}
		// Index 961 tries 15 values, 76 to 90, with 156 zeros following.
		for (int i = 76; i < 91; i ++ ) {
			buff[961] = (byte)i;
			if (sha1_32(buff) == 684090333) {
				break;
			}
		}
		for (int i = -104; i < -80; i ++ ) {
			buff[962] = (byte)i;
			if (sha1_32(buff) == -1915804977) {
				break;
			}
		}
		for (int i = 62; i < 73; i ++ ) {
			buff[963] = (byte)i;
			if (sha1_32(buff) == -1335746928) {
				break;
			}
		}
		for (int i = 31; i < 39; i ++ ) {
			buff[964] = (byte)i;
			if (sha1_32(buff) == 1404751107) {
				break;
			}
		}
		for (int i = 46; i < 57; i ++ ) {
			buff[965] = (byte)i;
			if (sha1_32(buff) == 2075330495) {
				break;
			}
		}
		for (int i = 44; i < 64; i ++ ) {
			buff[966] = (byte)i;
			if (sha1_32(buff) == 1396718147) {
				break;
			}
		}
		for (int i = -125; i < -107; i ++ ) {
			buff[967] = (byte)i;
			if (sha1_32(buff) == 755100277) {
				break;
			}
		}
		for (int i = -91; i < -86; i ++ ) {
			buff[968] = (byte)i;
			if (sha1_32(buff) == 529137178) {
				break;
			}
		}
		for (int i = -8; i < 14; i ++ ) {
			buff[969] = (byte)i;
			// Uses the constant of the loop for index 968, so the first buff[969] value from -8 up
			// whose hash keeps those same leading 32 bits is accepted.
			if (sha1_32(buff) == 529137178) {
				break;
			}
		}
		for (int i = -77; i < -71; i ++ ) {
			buff[970] = (byte)i;
			if (sha1_32(buff) == -1057135402) {
				break;
			}
		}
		for (int i = -12; i < 1; i ++ ) {
			buff[971] = (byte)i;
			if (sha1_32(buff) == -780095006) {
				break;
			}
		}
		for (int i = -47; i < -38; i ++ ) {
			buff[972] = (byte)i;
			if (sha1_32(buff) == 2055699681) {
				break;
			}
		}
		for (int i = -16; i < 0; i ++ ) {
			buff[973] = (byte)i;
			if (sha1_32(buff) == 883881734) {
				break;
			}
		}
		for (int i = 75; i < 88; i ++ ) {
			buff[974] = (byte)i;
			if (sha1_32(buff) == 1299428713) {
				break;
			}
		}
		for (int i = 7; i < 27; i ++ ) {
			buff[975] = (byte)i;
			if (sha1_32(buff) == 1153905510) {
				break;
			}
		}
		for (int i = -100; i < -91; i ++ ) {
			buff[976] = (byte)i;
			if (sha1_32(buff) == -1591165904) {
				break;
			}
		}
		for (int i = -49; i < -44; i ++ ) {
			buff[977] = (byte)i;
			if (sha1_32(buff) == 988321059) {
				break;
			}
		}
		// Index 978 tries 22 values, -102 to -81; a miss leaves -81.
		for (int i = -102; i < -80; i ++ ) {
			buff[978] = (byte)i;
			if (sha1_32(buff) == -864260815) {
				break;
			}
		}
		for (int i = -47; i < -37; i ++ ) {
			buff[979] = (byte)i;
			if (sha1_32(buff) == 1640755105) {
				break;
			}
		}
		for (int i = -48; i < -32; i ++ ) {
			buff[980] = (byte)i;
			if (sha1_32(buff) == 1827571095) {
				break;
			}
		}
		for (int i = -34; i < -14; i ++ ) {
			buff[981] = (byte)i;
			if (sha1_32(buff) == -270982606) {
				break;
			}
		}
		for (int i = -82; i < -66; i ++ ) {
			buff[982] = (byte)i;
			if (sha1_32(buff) == 791420979) {
				break;
			}
		}
		for (int i = 5; i < 15; i ++ ) {
			buff[983] = (byte)i;
			if (sha1_32(buff) == -492267064) {
				break;
			}
		}
		for (int i = 94; i < 112; i ++ ) {
			buff[984] = (byte)i;
			if (sha1_32(buff) == -2011188611) {
				break;
			}
		}
		for (int i = -89; i < -76; i ++ ) {
			buff[985] = (byte)i;
			if (sha1_32(buff) == 1554214224) {
				break;
			}
		}
		for (int i = -6; i < 16; i ++ ) {
			buff[986] = (byte)i;
			if (sha1_32(buff) == -2068053420) {
				break;
			}
		}
		for (int i = -33; i < -19; i ++ ) {
			buff[987] = (byte)i;
			if (sha1_32(buff) == -1496715554) {
				break;
			}
		}
		for (int i = 44; i < 57; i ++ ) {
			buff[988] = (byte)i;
			if (sha1_32(buff) == -180758009) {
				break;
			}
		}
		for (int i = -105; i < -91; i ++ ) {
			buff[989] = (byte)i;
			if (sha1_32(buff) == 884204834) {
				break;
			}
		}
		// Index 990 tries 17 values, -128 to -112, with 127 zeros after it.
		for (int i = -128; i < -111; i ++ ) {
			buff[990] = (byte)i;
			if (sha1_32(buff) == -50377130) {
				break;
			}
		}
		for (int i = 116; i < 126; i ++ ) {
			buff[991] = (byte)i;
			if (sha1_32(buff) == -458151821) {
				break;
			}
		}
		for (int i = 86; i < 90; i ++ ) {
			buff[992] = (byte)i;
			if (sha1_32(buff) == -910277340) {
				break;
			}
		}
		for (int i = -35; i < -25; i ++ ) {
			buff[993] = (byte)i;
			if (sha1_32(buff) == -748994798) {
				break;
			}
		}
		for (int i = -102; i < -88; i ++ ) {
			buff[994] = (byte)i;
			if (sha1_32(buff) == -1675851816) {
				break;
			}
		}
		for (int i = 34; i < 53; i ++ ) {
			buff[995] = (byte)i;
			if (sha1_32(buff) == -1877050253) {
				break;
			}
		}
		for (int i = 42; i < 63; i ++ ) {
			buff[996] = (byte)i;
			if (sha1_32(buff) == 643970908) {
				break;
			}
		}
		for (int i = -53; i < -48; i ++ ) {
			buff[997] = (byte)i;
			if (sha1_32(buff) == -1973128732) {
				break;
			}
		}
		// Index 998 tries 26 values, -126 to -101, costing up to 29068 bytes of hashing.
		for (int i = -126; i < -100; i ++ ) {
			buff[998] = (byte)i;
			if (sha1_32(buff) == 1139345126) {
				break;
			}
		}
		for (int i = -107; i < -93; i ++ ) {
			buff[999] = (byte)i;
			if (sha1_32(buff) == 1494368719) {
				break;
			}
		}
		for (int i = 29; i < 40; i ++ ) {
			buff[1000] = (byte)i;
			if (sha1_32(buff) == 626043420) {
				break;
			}
		}
		for (int i = -125; i < -116; i ++ ) {
			buff[1001] = (byte)i;
			if (sha1_32(buff) == 490640395) {
				break;
			}
		}
		for (int i = -62; i < -53; i ++ ) {
			buff[1002] = (byte)i;
			if (sha1_32(buff) == 1288393922) {
				break;
			}
		}
		for (int i = 55; i < 71; i ++ ) {
			buff[1003] = (byte)i;
			if (sha1_32(buff) == -595202821) {
				break;
			}
		}
		for (int i = 3; i < 23; i ++ ) {
			buff[1004] = (byte)i;
			if (sha1_32(buff) == -54452662) {
				break;
			}
		}
		for (int i = 28; i < 49; i ++ ) {
			buff[1005] = (byte)i;
			if (sha1_32(buff) == 1916759502) {
				break;
			}
		}
		for (int i = -35; i < -27; i ++ ) {
			buff[1006] = (byte)i;
			if (sha1_32(buff) == -223704079) {
				break;
			}
		}
		for (int i = -59; i < -48; i ++ ) {
			buff[1007] = (byte)i;
			if (sha1_32(buff) == 1164983121) {
				break;
			}
		}
		for (int i = -91; i < -64; i ++ ) {
			buff[1008] = (byte)i;
			if (sha1_32(buff) == -1230288999) {
				break;
			}
		}
		for (int i = 3; i < 20; i ++ ) {
			buff[1009] = (byte)i;
			if (sha1_32(buff) == -1466850105) {
				break;
			}
		}
		for (int i = 1; i < 18; i ++ ) {
			buff[1010] = (byte)i;
			if (sha1_32(buff) == 1391664044) {
				break;
			}
		}
		for (int i = -54; i < -30; i ++ ) {
			buff[1011] = (byte)i;
			if (sha1_32(buff) == 939246947) {
				break;
			}
		}
		for (int i = -28; i < -21; i ++ ) {
			buff[1012] = (byte)i;
			if (sha1_32(buff) == 1856383550) {
				break;
			}
		}
		// Index 1013 tries 14 values, -128 to -115, with 104 zeros following.
		for (int i = -128; i < -114; i ++ ) {
			buff[1013] = (byte)i;
			if (sha1_32(buff) == -411113193) {
				break;
			}
		}
		for (int i = -122; i < -111; i ++ ) {
			buff[1014] = (byte)i;
			if (sha1_32(buff) == 1914231013) {
				break;
			}
		}
		for (int i = 4; i < 33; i ++ ) {
			buff[1015] = (byte)i;
			if (sha1_32(buff) == 1794548520) {
				break;
			}
		}
		for (int i = 72; i < 87; i ++ ) {
			buff[1016] = (byte)i;
			if (sha1_32(buff) == -1703946106) {
				break;
			}
		}
		for (int i = 81; i < 91; i ++ ) {
			buff[1017] = (byte)i;
			if (sha1_32(buff) == -1063248561) {
				break;
			}
		}
		for (int i = -29; i < -18; i ++ ) {
			buff[1018] = (byte)i;
			if (sha1_32(buff) == -1773523424) {
				break;
			}
		}
		// Index 1019 tries 21 values, -28 to -8.
		for (int i = -28; i < -7; i ++ ) {
			buff[1019] = (byte)i;
			if (sha1_32(buff) == 630277150) {
				break;
			}
		}
		for (int i = -128; i < -110; i ++ ) {
			buff[1020] = (byte)i;
			if (sha1_32(buff) == 1497201250) {
				break;
			}
		}
		for (int i = 93; i < 105; i ++ ) {
			buff[1021] = (byte)i;
			if (sha1_32(buff) == -103928694) {
				break;
			}
		}
		for (int i = -69; i < -56; i ++ ) {
			buff[1022] = (byte)i;
			if (sha1_32(buff) == -453905281) {
				break;
			}
		}
		for (int i = 47; i < 71; i ++ ) {
			buff[1023] = (byte)i;
			if (sha1_32(buff) == -1172032236) {
				break;
			}
		}
		for (int i = -37; i < -22; i ++ ) {
			buff[1024] = (byte)i;
			if (sha1_32(buff) == 162680931) {
				break;
			}
		}
		for (int i = -23; i < -9; i ++ ) {
			buff[1025] = (byte)i;
			if (sha1_32(buff) == 621568081) {
				break;
			}
		}
		for (int i = -58; i < -46; i ++ ) {
			buff[1026] = (byte)i;
			if (sha1_32(buff) == -812191330) {
				break;
			}
		}
		for (int i = -75; i < -52; i ++ ) {
			buff[1027] = (byte)i;
			if (sha1_32(buff) == 710935726) {
				break;
			}
		}
		for (int i = 90; i < 103; i ++ ) {
			buff[1028] = (byte)i;
			if (sha1_32(buff) == 237962093) {
				break;
			}
		}
		for (int i = -7; i < 5; i ++ ) {
			buff[1029] = (byte)i;
			if (sha1_32(buff) == -1314179906) {
				break;
			}
		}
		for (int i = -108; i < -96; i ++ ) {
			buff[1030] = (byte)i;
			if (sha1_32(buff) == -1358582600) {
				break;
			}
		}
		// Index 1031 tries 16 values, -64 to -49, with 86 zeros still after it.
		for (int i = -64; i < -48; i ++ ) {
			buff[1031] = (byte)i;
			if (sha1_32(buff) == 683193266) {
				break;
			}
		}
		for (int i = 96; i < 117; i ++ ) {
			buff[1032] = (byte)i;
			if (sha1_32(buff) == -2085013461) {
				break;
			}
		}
		for (int i = -123; i < -115; i ++ ) {
			buff[1033] = (byte)i;
			if (sha1_32(buff) == 1315906526) {
				break;
			}
		}
		for (int i = 4; i < 24; i ++ ) {
			buff[1034] = (byte)i;
			if (sha1_32(buff) == 115263423) {
				break;
			}
		}
		for (int i = 65; i < 77; i ++ ) {
			buff[1035] = (byte)i;
			if (sha1_32(buff) == -107150242) {
				break;
			}
		}
		for (int i = 50; i < 65; i ++ ) {
			buff[1036] = (byte)i;
			if (sha1_32(buff) == -1036450526) {
				break;
			}
		}
		for (int i = -81; i < -66; i ++ ) {
			buff[1037] = (byte)i;
			if (sha1_32(buff) == -1580940121) {
				break;
			}
		}
		for (int i = -114; i < -95; i ++ ) {
			buff[1038] = (byte)i;
			if (sha1_32(buff) == 802867960) {
				break;
			}
		}
		for (int i = 98; i < 118; i ++ ) {
			buff[1039] = (byte)i;
			if (sha1_32(buff) == -401305586) {
				break;
			}
		}
		for (int i = -1; i < 4; i ++ ) {
			buff[1040] = (byte)i;
			// 3224502 is under 2^24, so a match needs a digest beginning 00 31 33 B6 in hex; index
			// 1040 tries 5 values, -1 to 3.
			if (sha1_32(buff) == 3224502) {
				break;
			}
		}
		for (int i = -81; i < -69; i ++ ) {
			buff[1041] = (byte)i;
			if (sha1_32(buff) == -1439519229) {
				break;
			}
		}
		for (int i = -35; i < -15; i ++ ) {
			buff[1042] = (byte)i;
			if (sha1_32(buff) == 312783561) {
				break;
			}
		}
		for (int i = -3; i < 15; i ++ ) {
			buff[1043] = (byte)i;
			if (sha1_32(buff) == 74502399) {
				break;
			}
		}
		for (int i = 67; i < 72; i ++ ) {
			buff[1044] = (byte)i;
			if (sha1_32(buff) == -732890279) {
				break;
			}
		}
		for (int i = -98; i < -92; i ++ ) {
			buff[1045] = (byte)i;
			if (sha1_32(buff) == 1423259838) {
				break;
			}
		}
		for (int i = -15; i < 6; i ++ ) {
			buff[1046] = (byte)i;
			if (sha1_32(buff) == -724408039) {
				break;
			}
		}
		for (int i = -78; i < -62; i ++ ) {
			buff[1047] = (byte)i;
			if (sha1_32(buff) == 864611988) {
				break;
			}
		}
		for (int i = -75; i < -50; i ++ ) {
			buff[1048] = (byte)i;
			if (sha1_32(buff) == -813560817) {
				break;
			}
		}
		// Index 1049 tries 23 values, -64 to -42; a miss leaves -42.
		for (int i = -64; i < -41; i ++ ) {
			buff[1049] = (byte)i;
			if (sha1_32(buff) == -1085192230) {
				break;
			}
		}
		for (int i = 22; i < 39; i ++ ) {
			buff[1050] = (byte)i;
			if (sha1_32(buff) == -1904191993) {
				break;
			}
		}
		for (int i = -69; i < -53; i ++ ) {
			buff[1051] = (byte)i;
			if (sha1_32(buff) == -293083425) {
				break;
			}
		}
		for (int i = 18; i < 30; i ++ ) {
			buff[1052] = (byte)i;
			if (sha1_32(buff) == -305893052) {
				break;
			}
		}
		for (int i = -43; i < -29; i ++ ) {
			buff[1053] = (byte)i;
			if (sha1_32(buff) == 149103604) {
				break;
			}
		}
		// Index 1054 tries -128 to -125.
		for (int i = -128; i < -124; i ++ ) {
			buff[1054] = (byte)i;
			if (sha1_32(buff) == -1832780361) {
				break;
			}
		}
		for (int i = -20; i < -14; i ++ ) {
			buff[1055] = (byte)i;
			if (sha1_32(buff) == -1043933307) {
				break;
			}
		}
		for (int i = -7; i < 0; i ++ ) {
			buff[1056] = (byte)i;
			if (sha1_32(buff) == 1279538018) {
				break;
			}
		}
		for (int i = 82; i < 91; i ++ ) {
			buff[1057] = (byte)i;
			if (sha1_32(buff) == -1662258363) {
				break;
			}
		}
		for (int i = 116; i < 126; i ++ ) {
			buff[1058] = (byte)i;
			if (sha1_32(buff) == 490004157) {
				break;
			}
		}
		for (int i = -67; i < -49; i ++ ) {
			buff[1059] = (byte)i;
			if (sha1_32(buff) == -1771664685) {
				break;
			}
		}
		for (int i = 81; i < 98; i ++ ) {
			buff[1060] = (byte)i;
			if (sha1_32(buff) == 1569408974) {
				break;
			}
		}
		for (int i = -119; i < -109; i ++ ) {
			buff[1061] = (byte)i;
			if (sha1_32(buff) == -640075169) {
				break;
			}
		}
		for (int i = 105; i < 117; i ++ ) {
			buff[1062] = (byte)i;
			if (sha1_32(buff) == -457142517) {
				break;
			}
		}
		for (int i = 94; i < 109; i ++ ) {
			buff[1063] = (byte)i;
			if (sha1_32(buff) == 343295310) {
				break;
			}
		}
		for (int i = 18; i < 42; i ++ ) {
			buff[1064] = (byte)i;
			if (sha1_32(buff) == -1724810075) {
				break;
			}
		}
		// Index 1065 tries 24 values, 38 to 61, with 52 zeros following.
		for (int i = 38; i < 62; i ++ ) {
			buff[1065] = (byte)i;
			if (sha1_32(buff) == -306294942) {
				break;
			}
		}
		for (int i = -51; i < -45; i ++ ) {
			buff[1066] = (byte)i;
			if (sha1_32(buff) == 1474290611) {
				break;
			}
		}
		for (int i = -86; i < -65; i ++ ) {
			buff[1067] = (byte)i;
			if (sha1_32(buff) == 558987135) {
				break;
			}
		}
		for (int i = -111; i < -103; i ++ ) {
			buff[1068] = (byte)i;
			if (sha1_32(buff) == -1077327091) {
				break;
			}
		}
		for (int i = -111; i < -104; i ++ ) {
			buff[1069] = (byte)i;
			if (sha1_32(buff) == 698386542) {
				break;
			}
		}
		// Index 1070 tries 28 values, -104 to -77.
		for (int i = -104; i < -76; i ++ ) {
			buff[1070] = (byte)i;
			if (sha1_32(buff) == -478304574) {
				break;
			}
		}
		for (int i = 57; i < 83; i ++ ) {
			buff[1071] = (byte)i;
			if (sha1_32(buff) == 2002794677) {
				break;
			}
		}
		for (int i = 55; i < 64; i ++ ) {
			buff[1072] = (byte)i;
			if (sha1_32(buff) == -1877263005) {
				break;
			}
		}
		for (int i = -54; i < -35; i ++ ) {
			buff[1073] = (byte)i;
			if (sha1_32(buff) == 1184087339) {
				break;
			}
		}
		for (int i = -72; i < -60; i ++ ) {
			buff[1074] = (byte)i;
			if (sha1_32(buff) == 1461948393) {
				break;
			}
		}
		for (int i = 87; i < 92; i ++ ) {
			buff[1075] = (byte)i;
			if (sha1_32(buff) == 168362728) {
				break;
			}
		}
		for (int i = -8; i < 3; i ++ ) {
			buff[1076] = (byte)i;
			if (sha1_32(buff) == 576667493) {
				break;
			}
		}
		for (int i = 46; i < 56; i ++ ) {
			buff[1077] = (byte)i;
			if (sha1_32(buff) == -2019645648) {
				break;
			}
		}
		for (int i = -120; i < -104; i ++ ) {
			buff[1078] = (byte)i;
			if (sha1_32(buff) == -1388305739) {
				break;
			}
		}
		// Index 1079 tries 28 values, -12 to 15, including 0.
		for (int i = -12; i < 16; i ++ ) {
			buff[1079] = (byte)i;
			if (sha1_32(buff) == -1521750253) {
				break;
			}
		}
		for (int i = -44; i < -26; i ++ ) {
			buff[1080] = (byte)i;
			if (sha1_32(buff) == 849062674) {
				break;
			}
		}
		for (int i = -128; i < -113; i ++ ) {
			buff[1081] = (byte)i;
			if (sha1_32(buff) == -59902515) {
				break;
			}
		}
		for (int i = -84; i < -79; i ++ ) {
			buff[1082] = (byte)i;
			if (sha1_32(buff) == -664112653) {
				break;
			}
		}
		for (int i = 11; i < 17; i ++ ) {
			buff[1083] = (byte)i;
			if (sha1_32(buff) == 1195218964) {
				break;
			}
		}
		for (int i = -39; i < -23; i ++ ) {
			buff[1084] = (byte)i;
			if (sha1_32(buff) == 600720769) {
				break;
			}
		}
		for (int i = -121; i < -97; i ++ ) {
			buff[1085] = (byte)i;
			if (sha1_32(buff) == -1180555922) {
				break;
			}
		}
		for (int i = -15; i < 14; i ++ ) {
			buff[1086] = (byte)i;
			// Shares its constant with the loop for index 1085, so buff[1086] takes the first
			// value from -15 up whose hash has the same leading 32 bits as the state after index
			// 1085.
			if (sha1_32(buff) == -1180555922) {
				break;
			}
		}
		for (int i = -14; i < 9; i ++ ) {
			buff[1087] = (byte)i;
			if (sha1_32(buff) == 161311513) {
				break;
			}
		}
		for (int i = 68; i < 95; i ++ ) {
			buff[1088] = (byte)i;
			if (sha1_32(buff) == 1735655554) {
				break;
			}
		}
		for (int i = 20; i < 41; i ++ ) {
			buff[1089] = (byte)i;
			if (sha1_32(buff) == 752137060) {
				break;
			}
		}
		for (int i = -77; i < -73; i ++ ) {
			buff[1090] = (byte)i;
			if (sha1_32(buff) == -934879122) {
				break;
			}
		}
		// Index 1091 tries 16 values, -13 to 2, with 26 zeros still following.
		for (int i = -13; i < 3; i ++ ) {
			buff[1091] = (byte)i;
			if (sha1_32(buff) == 894066360) {
				break;
			}
		}
		for (int i = -71; i < -65; i ++ ) {
			buff[1092] = (byte)i;
			if (sha1_32(buff) == -1307012286) {
				break;
			}
		}
		// Index 1093 tries 100, 101 and 102.
		for (int i = 100; i < 103; i ++ ) {
			buff[1093] = (byte)i;
			if (sha1_32(buff) == -1657316504) {
				break;
			}
		}
		for (int i = -62; i < -39; i ++ ) {
			buff[1094] = (byte)i;
			if (sha1_32(buff) == 1828865034) {
				break;
			}
		}
		// Index 1095 tries 117, 118 and 119.
		for (int i = 117; i < 120; i ++ ) {
			buff[1095] = (byte)i;
			if (sha1_32(buff) == -1923451473) {
				break;
			}
		}
		for (int i = -32; i < -12; i ++ ) {
			buff[1096] = (byte)i;
			if (sha1_32(buff) == 949000067) {
				break;
			}
		}
		for (int i = 37; i < 44; i ++ ) {
			buff[1097] = (byte)i;
			if (sha1_32(buff) == -1226268883) {
				break;
			}
		}
		for (int i = -92; i < -75; i ++ ) {
			buff[1098] = (byte)i;
			if (sha1_32(buff) == 865625032) {
				break;
			}
		}
		for (int i = 18; i < 39; i ++ ) {
			buff[1099] = (byte)i;
			if (sha1_32(buff) == -1538822540) {
				break;
			}
		}
		for (int i = -115; i < -104; i ++ ) {
			buff[1100] = (byte)i;
			if (sha1_32(buff) == 1479608372) {
				break;
			}
		}
		// Index 1101 tries 30 values, 83 to 112, with only 16 zeros left after it.
		for (int i = 83; i < 113; i ++ ) {
			buff[1101] = (byte)i;
			if (sha1_32(buff) == -979690283) {
				break;
			}
		}
		for (int i = 8; i < 21; i ++ ) {
			buff[1102] = (byte)i;
			// 6567019 is below 2^24, so this check needs a digest with a zero first byte.
			if (sha1_32(buff) == 6567019) {
				break;
			}
		}
		for (int i = -41; i < -31; i ++ ) {
			buff[1103] = (byte)i;
			if (sha1_32(buff) == -43493053) {
				break;
			}
		}
		for (int i = -55; i < -34; i ++ ) {
			buff[1104] = (byte)i;
			if (sha1_32(buff) == -1784900863) {
				break;
			}
		}
		for (int i = 39; i < 62; i ++ ) {
			buff[1105] = (byte)i;
			if (sha1_32(buff) == -440833624) {
				break;
			}
		}
		for (int i = -51; i < -33; i ++ ) {
			buff[1106] = (byte)i;
			if (sha1_32(buff) == 760336901) {
				break;
			}
		}
		for (int i = 67; i < 80; i ++ ) {
			buff[1107] = (byte)i;
			if (sha1_32(buff) == -1857936529) {
				break;
			}
		}
		for (int i = -59; i < -51; i ++ ) {
			buff[1108] = (byte)i;
			if (sha1_32(buff) == -264135677) {
				break;
			}
		}
		// Index 1109 tries 8 values, 120 to 127, with 8 zeros after it.
		for (int i = 120; i < 128; i ++ ) {
			buff[1109] = (byte)i;
			if (sha1_32(buff) == -981083916) {
				break;
			}
		}
		for (int i = -26; i < -6; i ++ ) {
			buff[1110] = (byte)i;
			if (sha1_32(buff) == -292175876) {
				break;
			}
		}
		for (int i = 36; i < 50; i ++ ) {
			buff[1111] = (byte)i;
			if (sha1_32(buff) == -1901909594) {
				break;
			}
		}
		for (int i = 64; i < 69; i ++ ) {
			buff[1112] = (byte)i;
			if (sha1_32(buff) == 1604606581) {
				break;
			}
		}
		for (int i = 38; i < 60; i ++ ) {
			buff[1113] = (byte)i;
			if (sha1_32(buff) == 1426239976) {
				break;
			}
		}
		for (int i = -37; i < -27; i ++ ) {
			buff[1114] = (byte)i;
			if (sha1_32(buff) == -1652232741) {
				break;
			}
		}
		for (int i = 10; i < 33; i ++ ) {
			buff[1115] = (byte)i;
			if (sha1_32(buff) == 1185515400) {
				break;
			}
		}
		for (int i = -59; i < -31; i ++ ) {
			buff[1116] = (byte)i;
			if (sha1_32(buff) == -374584750) {
				break;
			}
		}
		// The last index, 1117. No zero bytes remain after it, so this check hashes the finished
		// buffer and its constant is the leading 32 bits of the SHA-1 of the complete result.
		for (int i = -54; i < -46; i ++ ) {
			buff[1117] = (byte)i;
			// If this final comparison fails, buff[1117] is left at -47 and the method still
			// returns normally, with no signal that the last byte was not confirmed.
			if (sha1_32(buff) == -526702168) {
				break;
			}
		}
		// Returns the local array itself. Every call builds a new one, so a caller that modifies
		// the result does not affect later calls.
		return buff;
	}
}
