/*
 * Screen for naming a new sub-series. As soon as setActions runs, it shows InsertSubSerieDialog,
 * which offers two paths. Cancelling that dialog finishes this activity. "From existing" replaces
 * it with a SeriesDialog. "Custom exam" simply dismisses it, leaving the name form here. Done
 * inserts the typed name with the parent id from SubSeries.seriesId, gated by the enable flag that
 * the text watcher keeps in step with whether the field is empty. onActivityResult closes the
 * screen when Storage.finishAll is set.
 */
package com.jalreto.RADXLite.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jalreto.RADXLite.R;
import com.jalreto.RADXLite.functions.MessageDialog;
import com.jalreto.RADXLite.storage.Storage;

/**
 * Form for adding a sub-series under the series whose id is held in SubSeries.seriesId. It returns
 * result code 432.
 */
public class InsertSubSerie extends Activity {
    ImageButton	but_done;
    EditText	tv_name;
    Intent		intent;
    /**
     * This SeriesDialog is built in onCreate but is a separate instance from the one
     * InsertSubSerieDialog creates and shows on "From existing".
     */
    SeriesDialog auxdialog;
    int existingCustom;
    AlertDialog.Builder builder;
    final CharSequence[] items = {"From existing", "Custom exam"};

    /**
     * Built in initialize with this activity as its owner, which lets its cancel listener finish
     * this screen.
     */
    InsertSubSerieDialog issd;

    boolean enable = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_serie);
        auxdialog = new SeriesDialog(this);
        initialize();
        setActions();
    }

    void initialize(){
        but_done	= (ImageButton) findViewById(R.id.but_done);
        tv_name		= (EditText)	findViewById( R.id.tv_name		);
        issd         = new InsertSubSerieDialog(this);
    }

    void setActions(){
        // The chooser is shown before the listeners are attached; it needs issd to exist, so
        // initialize must run first.
        issd.show();

        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // A non-empty name sets enable; an empty field clears it.
                if(tv_name.getText().toString().length()==0){
                    enable = false;
                }
                else {
                    enable = true;
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });



        but_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag reflects the last text change; before any typing it is false and the
                // click does nothing.
                if(enable){
                    try{
                        // The parent id is read from SubSeries.seriesId at click time, so it must
                        // already hold the intended series when Done is pressed.
                        Storage.dbRAX.insertSubSerie(tv_name.getText().toString(),SubSeries.seriesId);
                        setResult(432);
                        finish();
                    }
                    catch(Exception e) {
                        MessageDialog.showMessage(InsertSubSerie.this,getString(R.string.error_e));
                        Log.e("inserte series bd", e.toString());
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen reached through the menu can set finishAll, and this screen then closes too
        // on return.
        if(Storage.finishAll){
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.radx_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each target starts with request code 0; the method returns true for every item, matched
        // or not.
        switch (item.getItemId()) {
            case R.id.item1:
                intent = new Intent(this,Body.class);
                startActivityForResult(intent,0);
                break;
            case R.id.item2:
                intent = new Intent(this,Techniques.class);
                startActivityForResult(intent,0);
                break;
            case R.id.item3:
                intent = new Intent(this,Series.class);
                startActivityForResult(intent,0);
                break;
            case R.id.item4:
                intent = new Intent(this,Extensions.class);
                startActivityForResult(intent,0);
                break;
            case R.id.item5:
                intent = new Intent(this,Info.class);
                startActivityForResult(intent,0);
                break;
            default:
                break;
        }
        return true;
    }


}
