/*
 * Forwards a wrapped launch request. When one of its 100 empty subclasses is created, it closes
 * itself and unpacks the target intent, user id and binder stored in its launching intent through
 * DockerIntent. It then calls DockerSystemApi.onActivityFinish2 and afterwards asks
 * DockerSystemApi to start the unpacked target for that user id. No subclass adds code, so every
 * instance runs the same onCreate and the subclasses differ only in class name. No state is kept
 * between instances, because everything each one needs arrives in its own launching intent.
 */
package com.talvedor.app.component;

import android.app.Activity;
import android.os.Bundle;

import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.handler.DockerSystemApi;

/**
 * Abstract, so only the numbered subclasses below can be created. An Android activity can only be
 * started under a class name the manifest declares, so each subclass name is a separately
 * addressable copy of the same forwarding step.
 */
public abstract class NormalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null rather than savedInstanceState, so a recreated instance never restores saved
        // state. This class has no views or fields of its own that would need restoring.
        super.onCreate(null);
        // finish() only marks the activity to close once onCreate returns, so the lines below
        // still run. Calling it first means the activity closes even when no wrapped target is
        // found.
        finish();
        // getIntent() is the intent that launched this stub; ofIntent exposes the packed target
        // intent, user id and binder as fields.
        DockerIntent dockerIntent = DockerIntent.ofIntent(getIntent());
        // A null target means there is nothing to forward, and the stub just closes.
        if (dockerIntent.intent != null) {
            // Called before the start request below, with the binder and user id from the same
            // wrapper. NormalActivityChoose skips this call entirely.
            DockerSystemApi.onActivityFinish2(dockerIntent.userId, dockerIntent.binder);
            // Launches the unpacked target under the user id carried in the wrapper.
            DockerSystemApi.startResolvedActivity(dockerIntent.intent, dockerIntent.userId);
        }
    }

    /**
     * P0 to P99 are 100 subclasses with empty bodies, and each inherits onCreate unchanged. A
     * change to the forwarding steps belongs in NormalActivity.onCreate, not in any one of them.
     */
    public static class P0 extends NormalActivity {

    }

    public static class P1 extends NormalActivity {

    }

    public static class P2 extends NormalActivity {

    }

    public static class P3 extends NormalActivity {

    }

    public static class P4 extends NormalActivity {

    }

    public static class P5 extends NormalActivity {

    }

    public static class P6 extends NormalActivity {

    }

    public static class P7 extends NormalActivity {

    }

    public static class P8 extends NormalActivity {

    }

    public static class P9 extends NormalActivity {

    }

    public static class P10 extends NormalActivity {

    }

    public static class P11 extends NormalActivity {

    }

    public static class P12 extends NormalActivity {

    }

    public static class P13 extends NormalActivity {

    }

    public static class P14 extends NormalActivity {

    }

    public static class P15 extends NormalActivity {

    }

    public static class P16 extends NormalActivity {

    }

    public static class P17 extends NormalActivity {

    }

    public static class P18 extends NormalActivity {

    }

    public static class P19 extends NormalActivity {

    }

    public static class P20 extends NormalActivity {

    }

    public static class P21 extends NormalActivity {

    }

    public static class P22 extends NormalActivity {

    }

    public static class P23 extends NormalActivity {

    }

    public static class P24 extends NormalActivity {

    }

    public static class P25 extends NormalActivity {

    }

    public static class P26 extends NormalActivity {

    }

    public static class P27 extends NormalActivity {

    }

    public static class P28 extends NormalActivity {

    }

    public static class P29 extends NormalActivity {

    }

    public static class P30 extends NormalActivity {

    }

    public static class P31 extends NormalActivity {

    }

    public static class P32 extends NormalActivity {

    }

    public static class P33 extends NormalActivity {

    }

    public static class P34 extends NormalActivity {

    }

    public static class P35 extends NormalActivity {

    }

    public static class P36 extends NormalActivity {

    }

    public static class P37 extends NormalActivity {

    }

    public static class P38 extends NormalActivity {

    }

    public static class P39 extends NormalActivity {

    }

    public static class P40 extends NormalActivity {

    }

    public static class P41 extends NormalActivity {

    }

    public static class P42 extends NormalActivity {

    }

    public static class P43 extends NormalActivity {

    }

    public static class P44 extends NormalActivity {

    }

    public static class P45 extends NormalActivity {

    }

    public static class P46 extends NormalActivity {

    }

    /**
     * A middle member of the run, identical to P0 apart from its name; the number of subclasses,
     * not any code, sets how many distinct activity classes this family offers.
     */
    public static class P47 extends NormalActivity {

    }

    public static class P48 extends NormalActivity {

    }

    public static class P49 extends NormalActivity {

    }

    public static class P50 extends NormalActivity {

    }

    public static class P51 extends NormalActivity {

    }

    public static class P52 extends NormalActivity {

    }

    public static class P53 extends NormalActivity {

    }

    public static class P54 extends NormalActivity {

    }

    public static class P55 extends NormalActivity {

    }

    public static class P56 extends NormalActivity {

    }

    public static class P57 extends NormalActivity {

    }

    public static class P58 extends NormalActivity {

    }

    public static class P59 extends NormalActivity {

    }

    public static class P60 extends NormalActivity {

    }

    public static class P61 extends NormalActivity {

    }

    public static class P62 extends NormalActivity {

    }

    public static class P63 extends NormalActivity {

    }

    public static class P64 extends NormalActivity {

    }

    public static class P65 extends NormalActivity {

    }

    public static class P66 extends NormalActivity {

    }

    public static class P67 extends NormalActivity {

    }

    public static class P68 extends NormalActivity {

    }

    public static class P69 extends NormalActivity {

    }

    public static class P70 extends NormalActivity {

    }

    public static class P71 extends NormalActivity {

    }

    public static class P72 extends NormalActivity {

    }

    public static class P73 extends NormalActivity {

    }

    public static class P74 extends NormalActivity {

    }

    public static class P75 extends NormalActivity {

    }

    public static class P76 extends NormalActivity {

    }

    public static class P77 extends NormalActivity {

    }

    public static class P78 extends NormalActivity {

    }

    public static class P79 extends NormalActivity {

    }

    public static class P80 extends NormalActivity {

    }

    public static class P81 extends NormalActivity {

    }

    public static class P82 extends NormalActivity {

    }

    public static class P83 extends NormalActivity {

    }

    public static class P84 extends NormalActivity {

    }

    public static class P85 extends NormalActivity {

    }

    public static class P86 extends NormalActivity {

    }

    public static class P87 extends NormalActivity {

    }

    public static class P88 extends NormalActivity {

    }

    public static class P89 extends NormalActivity {

    }

    public static class P90 extends NormalActivity {

    }

    public static class P91 extends NormalActivity {

    }

    public static class P92 extends NormalActivity {

    }

    public static class P93 extends NormalActivity {

    }

    public static class P94 extends NormalActivity {

    }

    public static class P95 extends NormalActivity {

    }

    public static class P96 extends NormalActivity {

    }

    public static class P97 extends NormalActivity {

    }

    public static class P98 extends NormalActivity {

    }

    /**
     * Last subclass of the run. Another one added after it needs only the same empty body to share
     * the forwarding behaviour.
     */
    public static class P99 extends NormalActivity {

    }
}
