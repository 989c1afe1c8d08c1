/*
 * Builds the settings screen: on view creation it binds each widget, loads the checkboxes and
 * switches from PrefSettings with their own defaults, and adjusts the color and purchase buttons
 * by whether PaidVersion reports a purchase. Switches save through onCheckedChanged, while
 * checkboxes and buttons go through the shared onClick, which dispatches by view id. The
 * text-color dialog uses FloatingViewService as a live preview: each path that writes the
 * colorText preference also stops the service, and a wheel selection starts it again. The color
 * field carries the latest choice between dialog callbacks.
 */
package com.app.findcall.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.app.findcall.Database.FindNumberHistoryDatabase;
import com.app.findcall.Database.PrefSettings;
import com.app.findcall.Device.IntentAction;
import com.app.findcall.MainActivity;
import com.app.findcall.PaidVersion.PaidVersion;
import com.app.findcall.R;
import com.app.findcall.Server.App;
import com.app.findcall.Service.FloatingViewService;
import com.app.findcall.Tools.SnakHelper;
import com.app.findcall.Tools.Tools;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Root view inflated in onCreateView; checkFullVersion reads its context and the proximity
     * snackbar is anchored to it, so both need onCreateView to have run first.
     */
    View view;
    Switch aSwitchIncoming_caller, aSwitchOutgoing_caller;

    Button btnDeleteCache, btnShareApp, btnPickColorText, btnBuyFullVersion;
    ImageView imgHappy, imgSad;
    /**
     * Working color for the picker dialog: reloaded from preferences on each open, replaced by
     * each wheel selection, and saved by Save or cancel.
     */
    int color = 0;
    CheckBox chbAutoComplete, chbEnableProximity, chbDontShowIdentifiesIfContactOnMyPhone;
    TextView tvLikeTheApp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.settings_fragment, container, false);
        // Widgets must be bound first, because checkFullVersion and setSmileIcon dereference the
        // button and image fields this call assigns.
        findViewById(view);
        checkFullVersion();
        setSmileIcon();


        return view;
    }


    /**
     * Without a purchase the color button is disabled and the full-version note is appended to its
     * label; with one, the buy button is hidden instead. The label comes from the freshly inflated
     * view each time, so the note is added once per view.
     */
    @SuppressLint("SetTextI18n")
    private void checkFullVersion() {

        if (!PaidVersion.bought(view.getContext())) {
            btnPickColorText.setEnabled(false);
            btnPickColorText.setText(btnPickColorText.getText().toString() + getString(R.string.onlyFullVersion));
        } else {
            btnBuyFullVersion.setVisibility(View.GONE);
        }
    }

    /**
     * Gives both feedback images a press effect: ACTION_DOWN swaps in the pressed icon, ACTION_UP
     * restores the resting icon and then acts, and other actions are ignored.
     */
    private void setSmileIcon() {
        imgSad.setImageResource(R.drawable.sad_icon_white);
        imgSad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgSad.setImageResource(R.drawable.cry_icon);
                        break;
                    case MotionEvent.ACTION_UP:
                        imgSad.setImageResource(R.drawable.sad_icon_white);
                        // The subject is the feedback subject text, a space, then the app's
                        // version name.
                        IntentAction.sendEmail(getContext(), getString(R.string.findCallEmail),
                                getString(R.string.subjectFeedback)+" "+ App.versionName(getContext()), getString(R.string.bodyFeedback));
                        Toast.makeText(getContext(), getString(R.string.BadFeedback), Toast.LENGTH_SHORT).show();
                        break;
                }
                // Returning true consumes ACTION_DOWN; without it the view would not receive the
                // later ACTION_UP that performs the action.
                return true;
            }
        });


        imgHappy.setImageResource(R.drawable.happy_icon_white);
        imgHappy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgHappy.setImageResource(R.drawable.love_icon);
                        break;
                    case MotionEvent.ACTION_UP:
                        imgHappy.setImageResource(R.drawable.happy_icon_white);
                        Toast.makeText(getContext(), getString(R.string.goodFeedback), Toast.LENGTH_LONG).show();
                        // Opens the store page for this app's own package id.
                        Tools.openStoreApp(getContext(), "com.app.findcall");
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Binds each widget, registers this fragment as listener and loads saved states. Defaults when
     * nothing is stored: auto-complete on, proximity on, hide-for-contacts off, and both caller-id
     * switches on.
     */
    private void findViewById(View view) {


        tvLikeTheApp = view.findViewById(R.id.tvLikeTheApp);
        tvLikeTheApp.setOnClickListener(this);

        chbAutoComplete = view.findViewById(R.id.chbAutoComplete);
        // Checkboxes use click listeners, not check-change listeners, so the setChecked calls made
        // while loading never write back to preferences; only a user tap saves.
        chbAutoComplete.setOnClickListener(this);
        boolean bAutoComplete = PrefSettings.loadBoolean(getContext(), getString(R.string.autoComplete), true);
        chbAutoComplete.setChecked(bAutoComplete);


        chbEnableProximity = view.findViewById(R.id.chbEnableProximity);
        chbEnableProximity.setOnClickListener(this);
        boolean bEnableProximity = PrefSettings.loadBoolean(getContext(), getString(R.string.enableProximity), true);
        chbEnableProximity.setChecked(bEnableProximity);

        chbDontShowIdentifiesIfContactOnMyPhone = view.findViewById(R.id.chbDontShowIdentifiesIfContactOnMyPhone);
        chbDontShowIdentifiesIfContactOnMyPhone.setOnClickListener(this);
        boolean bDontShowIdentifiesIfContactOnMyPhone = PrefSettings.loadBoolean(getContext(), getString(R.string.DontShowIdentifiesIfContactOnMyPhone), false);
        chbDontShowIdentifiesIfContactOnMyPhone.setChecked(bDontShowIdentifiesIfContactOnMyPhone);


        imgSad = view.findViewById(R.id.imgSad_Setting);
        imgHappy = view.findViewById(R.id.imgHappy_Setting);

        btnDeleteCache = view.findViewById(R.id.btnDeleteCache);
        btnDeleteCache.setOnClickListener(this);

        btnShareApp = view.findViewById(R.id.btnShareApp);
        btnShareApp.setOnClickListener(this);

        btnBuyFullVersion = view.findViewById(R.id.btnBuyFullVersion);
        btnBuyFullVersion.setOnClickListener(this);

        btnPickColorText = view.findViewById(R.id.btnPockColorText);
        btnPickColorText.setOnClickListener(this);

        aSwitchIncoming_caller = view.findViewById(R.id.switchIncoming_caller_id);
        // The listener is attached before setChecked, so if the stored value differs from the
        // layout's initial state, onCheckedChanged runs and saves that same value back.
        aSwitchIncoming_caller.setOnCheckedChangeListener(this);
        aSwitchIncoming_caller.setChecked(PrefSettings.loadBoolean(getContext(), getString(R.string.valueIncoming), true));


        aSwitchOutgoing_caller = view.findViewById(R.id.switchOutgoing_caller_id);
        aSwitchOutgoing_caller.setOnCheckedChangeListener(this);
        aSwitchOutgoing_caller.setChecked(PrefSettings.loadBoolean(getContext(), getString(R.string.valueOutgoing), true));


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only the two caller-id switches are registered with this listener; any other id is
        // ignored.
        if (buttonView.getId() == R.id.switchIncoming_caller_id) {
            PrefSettings.save(buttonView.getContext(), getString(R.string.valueIncoming), isChecked);
        } else if (buttonView.getId() == R.id.switchOutgoing_caller_id) {
            PrefSettings.save(buttonView.getContext(), getString(R.string.valueOutgoing), isChecked);
        }
    }

    /**
     * One handler for the buttons, checkboxes and version text, chosen by view id. For a checkbox
     * the click arrives after the box has toggled, so isChecked already holds the new state that
     * gets saved.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDeleteCache) {
            FindNumberHistoryDatabase db = new FindNumberHistoryDatabase(getContext());
            // Deletes the stored lookup history through FindNumberHistoryDatabase before
            // confirming with a toast.
            db.removeDatabase();
            Toast.makeText(getContext(), R.string.CacheIsDeleted, Toast.LENGTH_LONG).show();

        } else if (v.getId() == R.id.btnShareApp) {
            Tools.shareApp(getContext());

        } else if (v.getId() == R.id.btnPockColorText) {
            openDialogColor();

        } else if (v.getId() == R.id.btnBuyFullVersion) {
            // Opens the store page of a separate package id, not this app's own.
            Tools.openStoreApp(getContext(), "com.noads.findcall.findcallnoads");
            Toast.makeText(getContext(), R.string.OpenPlayStore, Toast.LENGTH_SHORT).show();

        } else if (v.getId() == R.id.chbAutoComplete) {
            PrefSettings.save(getContext(), getString(R.string.autoComplete), chbAutoComplete.isChecked());

        } else if (v.getId() == R.id.chbEnableProximity) {
            PrefSettings.save(getContext(), getString(R.string.enableProximity), chbEnableProximity.isChecked());
            // After saving, shows the proximity guide through SnakHelper anchored to the root
            // view, with 5000 as its duration argument.
            SnakHelper.show(view, getString(R.string.GuideProximity), 5000);

        } else if (v.getId() == R.id.chbDontShowIdentifiesIfContactOnMyPhone) {
            PrefSettings.save(getContext(), getString(R.string.DontShowIdentifiesIfContactOnMyPhone), chbDontShowIdentifiesIfContactOnMyPhone.isChecked());

        }else if (v.getId() == R.id.tvLikeTheApp) {
            // Shows the version text followed by the app's version name.
            Toast.makeText(getContext(), getString(R.string.YouUsingVersion)+ App.versionName(getContext()), Toast.LENGTH_SHORT).show();

        }
    }

    // open the text color picker dialog
    private void openDialogColor() {
        // The preview service is started before the dialog appears, so the floating preview runs
        // while a color is chosen.
        showFloatText();
        // Seeds the field with the stored color, so Save or cancel without touching the wheel
        // keeps the current value.
        color = PrefSettings.loadInt(getContext(), getString(R.string.colorText));
        AlertDialog dialog = ColorPickerDialogBuilder
                .with(getContext())
                .setTitle(getString(R.string.ChangeColor))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(15)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        color = selectedColor;
                        // Each wheel selection saves the color and stops the service, then starts
                        // it again, so the preview restarts only after the new value is stored.
                        hideSaveFloatText(color);
                        showFloatText();
                    }
                })
                .setPositiveButton(getString(R.string.Save), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Saves the field (the last wheel selection, else the stored color), not the
                        // selectedColor argument, then stops the preview.
                        hideSaveFloatText(color);
                    }
                })
                .setNegativeButton(getString(R.string.Default), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 0 is the value stored for the Default choice.
                        hideSaveFloatText(0);
                    }
                })
                .build();
        // Back or a touch outside keeps the color, as Save does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideSaveFloatText(color);
            }
        });
        dialog.show();
    }

    /**
     * Starts FloatingViewService with the NameOfUser string under the extra key name.
     */
    private void showFloatText() {
        Intent intent = new Intent(getActivity(), FloatingViewService.class);
        intent.putExtra("name", getString(R.string.NameOfUser));
        getContext().startService(intent);
    }

    /**
     * Persists the color before stopping the service; Save, Default and cancel all end here, so
     * each of them closes the preview.
     */
    private void hideSaveFloatText(int pickColor) {
        PrefSettings.saveInt(getContext(), getString(R.string.colorText), pickColor);
        getContext().stopService(new Intent(getContext(), FloatingViewService.class));
    }

    @Override
    public void onResume() {
        super.onResume();

        // A ViewPager can resume fragments that are not on screen, so the keyboard is hidden only
        // while page index 2, Settings, is current.
        if (MainActivity.viewPager.getCurrentItem() == 2) {
            Tools.hideKeyboard(getActivity());
        }
    }

}
