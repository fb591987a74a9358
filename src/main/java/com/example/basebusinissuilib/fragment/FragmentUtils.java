/*
 * Helpers that run fragment transactions on a given FragmentManager. addFragment stacks a new
 * fragment over whatever the container holds and records it on the back stack under its tag.
 * replaceFragment swaps the container's content without a back-stack entry. removeFragment undoes
 * an add by popping back to that tag and then removing the fragment directly. Every commit uses
 * commitAllowingStateLoss, so calls still go through after the host has saved its state, at the
 * cost of that transaction not being restored.
 */
package com.example.basebusinissuilib.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {
    public static void addFragment(FragmentManager fragmentManager, Fragment fragmentToAdd, int containerViewId, String tag) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment already in the container is hidden rather than removed, so it keeps its
            // views and state and shows again when this entry is popped.
            Fragment fragmentToShow = fragmentManager.findFragmentById(containerViewId);
            if (fragmentToShow != null) {
                // A hidden fragment that implements OnBackStackChangedListener is registered with
                // the manager, so it hears when the fragment added over it is popped.
                if (fragmentToShow instanceof FragmentManager.OnBackStackChangedListener) {
                    fragmentManager.addOnBackStackChangedListener((FragmentManager.OnBackStackChangedListener) fragmentToShow);
                }
                fragmentTransaction.hide(fragmentToShow);
            }
            fragmentTransaction.add(containerViewId, fragmentToAdd, tag);
            // Naming the back-stack entry with the same tag is what lets removeFragment pop to
            // this entry by the fragment's tag.
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses android.R.id.content, the activity's root content view, as the container.
     */
    public static void addFragmentToContent(FragmentManager fragmentManager, Fragment fragment, String tag) {
        addFragment(fragmentManager, fragment, android.R.id.content, tag);
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null) {
            return;
        }

        String tag = fragment.getTag();

        if (fragmentManager != null) {
            try {
                Fragment f = fragmentManager.findFragmentByTag(tag);
                if(f != null) {
                    // POP_BACK_STACK_INCLUSIVE pops the entry named by the tag as well as those
                    // above it, which also undoes the hide done in addFragment. The pop is
                    // asynchronous; executePendingTransactions below runs it.
                    fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } catch (Exception e) {
            }
        }

        // The fragment is also removed directly, which covers fragments that have no back-stack
        // entry, such as those placed by replaceFragment. executePendingTransactions runs this and
        // the pending pop now, so the lookup below sees the result.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();

            // If a fragment with the same tag is still attached, it is removed in a fresh
            // transaction.
            Fragment f = fragmentManager.findFragmentByTag(tag);
            if (f != null) {
                // A committed transaction cannot be committed again
                FragmentTransaction secondTransaction = fragmentManager.beginTransaction();
                secondTransaction.remove(f);
                secondTransaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
        }
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragmentToReplace, int containerViewId, String tag) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Unlike addFragment, nothing goes on the back stack here. Back navigation does not
            // bring the previous content back, and removeFragment's pop finds no entry for this
            // tag.
            Fragment fragmentToHide = fragmentManager.findFragmentById(containerViewId);
            if (fragmentToHide != null) {
                fragmentTransaction.hide(fragmentToHide);
            }
            fragmentTransaction.replace(containerViewId, fragmentToReplace, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
