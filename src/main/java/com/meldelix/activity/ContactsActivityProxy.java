/*
 * Hosts one of two contacts fragments, chosen by an integer SESSION_ID extra, and sets up a
 * toolbar only for the older layout. The fragment is added once under its class simple name,
 * reused when the manager already holds it, and sent every activity result.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.main.fragment.ContactsFragment;
import com.meldelix.main.fragment.ContactsFragmentNew;

public class ContactsActivityProxy extends FragmentActivity   {

    /**
     * The fragment actually attached. Results are forwarded to it, so after recreation it must be
     * the instance found in the manager, not a fresh one.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The int becomes text only for the comparison. A missing extra gives 0, so only an
        // explicit 1 selects ContactsFragment; every other value, including absence, selects
        // ContactsFragmentNew.
        String stringExtra = getIntent().getIntExtra("SESSION_ID",0)+"";

        if (stringExtra.equals("1")){
            setContentView(R.layout.activity_contacts_proxy);
            fragment = new ContactsFragment();
            initAppToolBar();
        }else {
            setContentView(R.layout.activity_contacts_activity_new);
            fragment = new ContactsFragmentNew();
        }

        // When the manager already holds a fragment under this tag, that instance is kept and the
        // one just constructed is dropped. This avoids adding a second copy into
        // container_contact.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
        if (existing != null) {
            fragment = existing;
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_contact, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
    }
    private void initAppToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        TextView toolbar_title_right = (TextView) toolbar.findViewById(R.id.toolbar_title_right);
        ImageView toolbar_add = (ImageView) toolbar.findViewById(R.id.toolbar_add);
        toolbar.setTitle("");
        toolbar_title.setText("联系人");


        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the hosted fragment, in addition to whatever super does with
        // it.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

}
