/*
 * Base AndroidViewModel with a helper that updates LiveData from any thread.
 */
package com.ellano.duokai_box.docker;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ellano.duokai_box.MyApplication;

import org.jetbrains.annotations.NotNull;

public class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(@NonNull @NotNull Application application) {
        super(application);
    }

    /**
     * On the main thread the value is set at once; elsewhere postValue hands it to the main thread
     * later, and only the last of several quick posts is delivered.
     */
    public void setValue(MutableLiveData mutableLiveData, Object value) {
        if (MyApplication.isMainThread()) {
            mutableLiveData.setValue(value);
        } else {
            mutableLiveData.postValue(value);
        }
    }
}
