package com.pos.device.ped;

/**
 * The numeric codes are contiguous from 0 to 17 in declaration order; reordering or inserting
 * constants would shift no codes, because each code is given explicitly.
 */
public enum KeyType {
	/**
	 * Default Key
	 */
	KEY_TYPE_DEFAULT(0),
	/**
	 * SIEK Key
	 */
	KEY_TYPE_SIEK(1),
	/**
	 * Master Key
	 */
	KEY_TYPE_MASTK(2),
	/**
	 * PED Key for Trade
	 */
	KEY_TYPE_PINK(3),
	/**
	 * PED Key for Mac
	 */
	KEY_TYPE_MACK(4),
	/**
	 * Fixed PIN Key
	 */
	KEY_TYPE_FIXPINK(5),
	/**
	 * Fixed MAC Key
	 */
	KEY_TYPE_FIXMACK(6),
	/**
	 * DUKPT Key
	 */
	KEY_TYPE_DUKPTK(7),
	/**
	 * EMV Key
	 */
	KEY_TYPE_EMRKEY(8),
	/**
	 * KMM Key
	 */
	KEY_TYPE_KMMK(9),
	/**
	 * SM4 Key
	 */
	KEY_TYPE_EAK(10),
	/**
	 * Fixed EMV Key
	 */
	KEY_TYPE_FIXEAK(11),
	/**
	 * Tmsk Key.
	 */
	KEY_TYPE_TMSK(12),
	/**
	 * Sm2 private Key
	 */
	KEY_TYPE_SM2PRI(13),
	/**
	 * RSA private Key
	 */
	KEY_TYPE_RSA_PRIK(14),
	/**
	 * ANS Key
	 */
	KEY_TYPE_ANSK(15),
	/**
	 * Rsa Ca Cert
	 */
	KEY_TYPE_RSA_CA_CRT(16),
	/**
	 * Rsa Client Cert
	 */
	KEY_TYPE_RSA_CLIENT_CRT(17);


	/**
	 * The type is the explicit code in parentheses, not the ordinal, although the two currently
	 * coincide.
	 */
	KeyType(int type) {
		throw new RuntimeException();
	}

	/**
	 * This is protected, so the code is visible only within this package.
	 */
	protected int getType() {
		throw new RuntimeException();
	}
}
