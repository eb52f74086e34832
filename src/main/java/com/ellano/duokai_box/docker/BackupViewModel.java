/*
 * View model that exposes one LiveData list of untyped items and updates it through
 * BaseViewModel.setValue's thread handling.
 */
package com.ellano.duokai_box.docker;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class BackupViewModel extends BaseViewModel{

    public MutableLiveData<ArrayList<Object>> items = new MutableLiveData<>();

    public BackupViewModel(@NonNull @NotNull Application application) {
        super(application);
    }
}
