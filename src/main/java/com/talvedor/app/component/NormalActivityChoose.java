/*
 * Forwards a wrapped launch request like NormalActivity, but with one step fewer. When one of its
 * 100 empty subclasses is created, it unpacks the target intent and user id through DockerIntent,
 * asks DockerSystemApi to start that target, and then closes itself. Unlike NormalActivity it
 * never calls onActivityFinish2, and it calls finish() after the start request rather than before.
 * Each subclass is empty, so all of them share this one onCreate and are told apart only by class
 * name.
 */
package com.talvedor.app.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.handler.DockerSystemApi;

/**
 * Abstract, so only the P0 to P99 subclasses can be created; each gives the same forwarding code a
 * distinct activity class name.
 */
public abstract class NormalActivityChoose extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Null is passed instead of savedInstanceState, so a recreated instance restores nothing.
        // The class keeps no fields or views that would need it.
        super.onCreate(null);
        // The wrapper is read from the launching intent. Only its intent and userId fields are
        // used here; its binder is not.
        DockerIntent dockerIntent = DockerIntent.ofIntent(getIntent());
        Intent intent = dockerIntent.intent;
        // When no target is packed in, the start call is skipped and the activity simply closes.
        if (intent != null) {
            // The target is requested while this stub is still running, since finish() is reached
            // only after this call returns.
            DockerSystemApi.startResolvedActivity(intent, dockerIntent.userId);
        }
        // Reached on both paths, so the stub never stays open whether or not a target was started.
        // The close takes effect after onCreate returns.
        finish();
    }

    /**
     * First of 100 empty subclasses, P0 to P99. None overrides anything, so changes to the
     * forwarding steps go in NormalActivityChoose.onCreate.
     */
    public static class P0 extends NormalActivityChoose {

    }

    public static class P1 extends NormalActivityChoose {

    }

    public static class P2 extends NormalActivityChoose {

    }

    public static class P3 extends NormalActivityChoose {

    }

    public static class P4 extends NormalActivityChoose {

    }

    public static class P5 extends NormalActivityChoose {

    }

    public static class P6 extends NormalActivityChoose {

    }

    public static class P7 extends NormalActivityChoose {

    }

    public static class P8 extends NormalActivityChoose {

    }

    public static class P9 extends NormalActivityChoose {

    }

    public static class P10 extends NormalActivityChoose {

    }

    public static class P11 extends NormalActivityChoose {

    }

    public static class P12 extends NormalActivityChoose {

    }

    public static class P13 extends NormalActivityChoose {

    }

    public static class P14 extends NormalActivityChoose {

    }

    public static class P15 extends NormalActivityChoose {

    }

    public static class P16 extends NormalActivityChoose {

    }

    public static class P17 extends NormalActivityChoose {

    }

    public static class P18 extends NormalActivityChoose {

    }

    public static class P19 extends NormalActivityChoose {

    }

    public static class P20 extends NormalActivityChoose {

    }

    public static class P21 extends NormalActivityChoose {

    }

    public static class P22 extends NormalActivityChoose {

    }

    public static class P23 extends NormalActivityChoose {

    }

    public static class P24 extends NormalActivityChoose {

    }

    public static class P25 extends NormalActivityChoose {

    }

    public static class P26 extends NormalActivityChoose {

    }

    public static class P27 extends NormalActivityChoose {

    }

    public static class P28 extends NormalActivityChoose {

    }

    public static class P29 extends NormalActivityChoose {

    }

    public static class P30 extends NormalActivityChoose {

    }

    public static class P31 extends NormalActivityChoose {

    }

    public static class P32 extends NormalActivityChoose {

    }

    public static class P33 extends NormalActivityChoose {

    }

    public static class P34 extends NormalActivityChoose {

    }

    public static class P35 extends NormalActivityChoose {

    }

    public static class P36 extends NormalActivityChoose {

    }

    public static class P37 extends NormalActivityChoose {

    }

    public static class P38 extends NormalActivityChoose {

    }

    public static class P39 extends NormalActivityChoose {

    }

    public static class P40 extends NormalActivityChoose {

    }

    public static class P41 extends NormalActivityChoose {

    }

    public static class P42 extends NormalActivityChoose {

    }

    public static class P43 extends NormalActivityChoose {

    }

    public static class P44 extends NormalActivityChoose {

    }

    public static class P45 extends NormalActivityChoose {

    }

    public static class P46 extends NormalActivityChoose {

    }

    public static class P47 extends NormalActivityChoose {

    }

    public static class P48 extends NormalActivityChoose {

    }

    public static class P49 extends NormalActivityChoose {

    }

    /**
     * A middle member of the run, the same as P0 in every way but its class name.
     */
    public static class P50 extends NormalActivityChoose {

    }

    public static class P51 extends NormalActivityChoose {

    }

    public static class P52 extends NormalActivityChoose {

    }

    public static class P53 extends NormalActivityChoose {

    }

    public static class P54 extends NormalActivityChoose {

    }

    public static class P55 extends NormalActivityChoose {

    }

    public static class P56 extends NormalActivityChoose {

    }

    public static class P57 extends NormalActivityChoose {

    }

    public static class P58 extends NormalActivityChoose {

    }

    public static class P59 extends NormalActivityChoose {

    }

    public static class P60 extends NormalActivityChoose {

    }

    public static class P61 extends NormalActivityChoose {

    }

    public static class P62 extends NormalActivityChoose {

    }

    public static class P63 extends NormalActivityChoose {

    }

    public static class P64 extends NormalActivityChoose {

    }

    public static class P65 extends NormalActivityChoose {

    }

    public static class P66 extends NormalActivityChoose {

    }

    public static class P67 extends NormalActivityChoose {

    }

    public static class P68 extends NormalActivityChoose {

    }

    public static class P69 extends NormalActivityChoose {

    }

    public static class P70 extends NormalActivityChoose {

    }

    public static class P71 extends NormalActivityChoose {

    }

    public static class P72 extends NormalActivityChoose {

    }

    public static class P73 extends NormalActivityChoose {

    }

    public static class P74 extends NormalActivityChoose {

    }

    public static class P75 extends NormalActivityChoose {

    }

    public static class P76 extends NormalActivityChoose {

    }

    public static class P77 extends NormalActivityChoose {

    }

    public static class P78 extends NormalActivityChoose {

    }

    public static class P79 extends NormalActivityChoose {

    }

    public static class P80 extends NormalActivityChoose {

    }

    public static class P81 extends NormalActivityChoose {

    }

    public static class P82 extends NormalActivityChoose {

    }

    public static class P83 extends NormalActivityChoose {

    }

    public static class P84 extends NormalActivityChoose {

    }

    public static class P85 extends NormalActivityChoose {

    }

    public static class P86 extends NormalActivityChoose {

    }

    public static class P87 extends NormalActivityChoose {

    }

    public static class P88 extends NormalActivityChoose {

    }

    public static class P89 extends NormalActivityChoose {

    }

    public static class P90 extends NormalActivityChoose {

    }

    public static class P91 extends NormalActivityChoose {

    }

    public static class P92 extends NormalActivityChoose {

    }

    public static class P93 extends NormalActivityChoose {

    }

    public static class P94 extends NormalActivityChoose {

    }

    public static class P95 extends NormalActivityChoose {

    }

    public static class P96 extends NormalActivityChoose {

    }

    public static class P97 extends NormalActivityChoose {

    }

    public static class P98 extends NormalActivityChoose {

    }

    /**
     * Last of the run; like each subclass before it, it carries no code of its own and runs the
     * inherited onCreate.
     */
    public static class P99 extends NormalActivityChoose {

    }
}
