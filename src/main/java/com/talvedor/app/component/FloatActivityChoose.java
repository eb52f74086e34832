/*
 * Declares a second pool of one hundred empty Activity classes, FloatActivityChoose.P0 through
 * P99, parallel to FloatActivity's pool but distinct from it. Both pools extend NormalActivity
 * directly, so they share inherited behaviour but have different class names. Code added to
 * FloatActivity does not reach these classes, and code added here does not reach that pool. Every
 * P class has an empty body, so all behaviour comes from NormalActivity.
 */
package com.talvedor.app.component;

/**
 * Abstract, so this class is never created as an activity itself; only its hundred nested
 * subclasses are.
 */
public abstract class FloatActivityChoose extends NormalActivity {


	/**
	 * Public static nesting gives each class an implicit public no-argument constructor with no
	 * outer instance, which reflective creation of an activity requires. The loadable name is
	 * FloatActivityChoose$P0, with a dollar sign rather than a dot.
	 */
	public static class P0 extends FloatActivityChoose {
	}

	public static class P1 extends FloatActivityChoose {
	}

	public static class P2 extends FloatActivityChoose {
	}

	public static class P3 extends FloatActivityChoose {
	}

	public static class P4 extends FloatActivityChoose {
	}

	public static class P5 extends FloatActivityChoose {
	}

	public static class P6 extends FloatActivityChoose {
	}

	public static class P7 extends FloatActivityChoose {
	}

	public static class P8 extends FloatActivityChoose {
	}

	public static class P9 extends FloatActivityChoose {
	}

	public static class P10 extends FloatActivityChoose {
	}

	public static class P11 extends FloatActivityChoose {
	}

	public static class P12 extends FloatActivityChoose {
	}

	public static class P13 extends FloatActivityChoose {
	}

	public static class P14 extends FloatActivityChoose {
	}

	public static class P15 extends FloatActivityChoose {
	}

	public static class P16 extends FloatActivityChoose {
	}

	public static class P17 extends FloatActivityChoose {
	}

	public static class P18 extends FloatActivityChoose {
	}

	public static class P19 extends FloatActivityChoose {
	}

	public static class P20 extends FloatActivityChoose {
	}

	public static class P21 extends FloatActivityChoose {
	}

	public static class P22 extends FloatActivityChoose {
	}

	public static class P23 extends FloatActivityChoose {
	}

	public static class P24 extends FloatActivityChoose {
	}

	public static class P25 extends FloatActivityChoose {
	}

	public static class P26 extends FloatActivityChoose {
	}

	public static class P27 extends FloatActivityChoose {
	}

	public static class P28 extends FloatActivityChoose {
	}

	public static class P29 extends FloatActivityChoose {
	}

	public static class P30 extends FloatActivityChoose {
	}

	public static class P31 extends FloatActivityChoose {
	}

	public static class P32 extends FloatActivityChoose {
	}

	public static class P33 extends FloatActivityChoose {
	}

	public static class P34 extends FloatActivityChoose {
	}

	public static class P35 extends FloatActivityChoose {
	}

	public static class P36 extends FloatActivityChoose {
	}

	public static class P37 extends FloatActivityChoose {
	}

	public static class P38 extends FloatActivityChoose {
	}

	public static class P39 extends FloatActivityChoose {
	}

	public static class P40 extends FloatActivityChoose {
	}

	public static class P41 extends FloatActivityChoose {
	}

	public static class P42 extends FloatActivityChoose {
	}

	public static class P43 extends FloatActivityChoose {
	}

	public static class P44 extends FloatActivityChoose {
	}

	public static class P45 extends FloatActivityChoose {
	}

	public static class P46 extends FloatActivityChoose {
	}

	public static class P47 extends FloatActivityChoose {
	}

	public static class P48 extends FloatActivityChoose {
	}

	public static class P49 extends FloatActivityChoose {
	}

	public static class P50 extends FloatActivityChoose {
	}

	public static class P51 extends FloatActivityChoose {
	}

	public static class P52 extends FloatActivityChoose {
	}

	public static class P53 extends FloatActivityChoose {
	}

	public static class P54 extends FloatActivityChoose {
	}

	public static class P55 extends FloatActivityChoose {
	}

	public static class P56 extends FloatActivityChoose {
	}

	public static class P57 extends FloatActivityChoose {
	}

	public static class P58 extends FloatActivityChoose {
	}

	public static class P59 extends FloatActivityChoose {
	}

	public static class P60 extends FloatActivityChoose {
	}

	public static class P61 extends FloatActivityChoose {
	}

	public static class P62 extends FloatActivityChoose {
	}

	public static class P63 extends FloatActivityChoose {
	}

	public static class P64 extends FloatActivityChoose {
	}

	public static class P65 extends FloatActivityChoose {
	}

	public static class P66 extends FloatActivityChoose {
	}

	public static class P67 extends FloatActivityChoose {
	}

	public static class P68 extends FloatActivityChoose {
	}

	public static class P69 extends FloatActivityChoose {
	}

	public static class P70 extends FloatActivityChoose {
	}

	public static class P71 extends FloatActivityChoose {
	}

	public static class P72 extends FloatActivityChoose {
	}

	public static class P73 extends FloatActivityChoose {
	}

	public static class P74 extends FloatActivityChoose {
	}

	public static class P75 extends FloatActivityChoose {
	}

	public static class P76 extends FloatActivityChoose {
	}

	public static class P77 extends FloatActivityChoose {
	}

	public static class P78 extends FloatActivityChoose {
	}

	public static class P79 extends FloatActivityChoose {
	}

	public static class P80 extends FloatActivityChoose {
	}

	public static class P81 extends FloatActivityChoose {
	}

	public static class P82 extends FloatActivityChoose {
	}

	public static class P83 extends FloatActivityChoose {
	}

	public static class P84 extends FloatActivityChoose {
	}

	public static class P85 extends FloatActivityChoose {
	}

	public static class P86 extends FloatActivityChoose {
	}

	public static class P87 extends FloatActivityChoose {
	}

	public static class P88 extends FloatActivityChoose {
	}

	public static class P89 extends FloatActivityChoose {
	}

	public static class P90 extends FloatActivityChoose {
	}

	public static class P91 extends FloatActivityChoose {
	}

	public static class P92 extends FloatActivityChoose {
	}

	public static class P93 extends FloatActivityChoose {
	}

	public static class P94 extends FloatActivityChoose {
	}

	public static class P95 extends FloatActivityChoose {
	}

	public static class P96 extends FloatActivityChoose {
	}

	public static class P97 extends FloatActivityChoose {
	}

	public static class P98 extends FloatActivityChoose {
	}

	/**
	 * The range ends at P99: indexes 0 to 99 all exist and none beyond, so a 101st slot would need
	 * a new declaration here.
	 */
	public static class P99 extends FloatActivityChoose {
	}
}
