/*
 * Switches the main screen between three fragments in R.id.content_frame: show hides every
 * fragment it holds and then adds or reveals the chosen one in a single transaction. One shared
 * instance keeps the fragments and the FragmentManager, and clear drops both so the next
 * getInstance starts over.
 */
package com.ixrovio.gulou.Base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixrovio.gulou.Fragments.Index_Fragment;
import com.ixrovio.gulou.Fragments.My_Fragment;
import com.ixrovio.gulou.Fragments.Pay_Fragment;
import com.ixrovio.gulou.R;

public class MainFragmentManager {
    private static MainFragmentManager instance;

    public Index_Fragment getIndex_fragment() {
        return index_fragment;
    }

    public void setIndex_fragment(Index_Fragment index_fragment) {
        this.index_fragment = index_fragment;
    }

    public Index_Fragment index_fragment;

    public My_Fragment my_fragment;
    public Pay_Fragment pay_fragment;

    private FragmentManager fragmentManager;

    private MainFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    /**
     * Only the first call's FragmentManager is kept; later arguments are ignored until clear
     * resets the instance.
     */
    public static MainFragmentManager getInstance(FragmentManager fragmentManager) {
        if (instance == null) {
            instance = new MainFragmentManager(fragmentManager);
        }
        return instance;
    }



    /**
     * Positions are 1 for Index_Fragment, 2 for My_Fragment and 3 for Pay_Fragment; any other
     * value leaves every fragment hidden. Fragments are created lazily and added only once, except
     * My_Fragment, which is removed and rebuilt on each call with position 2.
     */
    public void show(int position){
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        hide(fragmentTransaction);
        if (position==1){
            if (index_fragment == null) {
                index_fragment = new Index_Fragment();

            }
            if (index_fragment.isAdded()){
                fragmentTransaction.show(index_fragment);
            }else {
                fragmentTransaction.add(R.id.content_frame, index_fragment);
                fragmentTransaction.show(index_fragment);
            }
        }
        if (position==2){
            if (my_fragment!=null){
                fragmentTransaction.remove(my_fragment);
            }
            my_fragment=null;
            if (my_fragment == null) {
                my_fragment = new My_Fragment();
            }
            if (my_fragment.isAdded()){
                fragmentTransaction.show(my_fragment);
            }else {
                fragmentTransaction.add(R.id.content_frame, my_fragment);
                fragmentTransaction.show(my_fragment);
            }
        }
        if (position==3){
            if (pay_fragment == null) {
                pay_fragment = new Pay_Fragment();
            }
            if (pay_fragment.isAdded()){
                fragmentTransaction.show(pay_fragment);
            }else {
                fragmentTransaction.add(R.id.content_frame, pay_fragment);
                fragmentTransaction.show(pay_fragment);
            }
        }

        // Allows the commit after the activity state has been saved, where a plain commit would
        // throw; changes made then may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Runs before the chosen fragment is shown so only one stays visible.
     */
    private void hide(FragmentTransaction fragmentTransaction){
        if (index_fragment != null) {
            fragmentTransaction.hide(index_fragment);
        }
        if (my_fragment != null) {
            fragmentTransaction.hide(my_fragment);
        }
        if (pay_fragment != null) {
            fragmentTransaction.hide(pay_fragment);
        }
    }

    /**
     * Queues removal of each held fragment, then nulls them and the shared instance.
     */
    public void clear(){
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        if (index_fragment != null) {
            fragmentTransaction.remove(index_fragment);
        }

        if (my_fragment != null) {
            fragmentTransaction.remove(my_fragment);
        }
        if (pay_fragment != null) {
            fragmentTransaction.remove(pay_fragment);
        }
        index_fragment =null;
        pay_fragment=null;
        my_fragment=null;

        instance =null;

    }



}
