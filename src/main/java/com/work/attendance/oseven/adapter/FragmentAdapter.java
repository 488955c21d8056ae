/*
 * Supplies a pager with a list of BaseFragment pages and optional tab titles. getCount and getItem
 * read the fragment list by position. getPageTitle reads the title list only when both lists have
 * the same length.
 */
package com.work.attendance.oseven.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.work.attendance.oseven.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        this(fm, fragments, null);
    }

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        // A null list becomes an empty one, so getCount returns 0 instead of failing on a null
        // reference.
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
        this.titles = titles;
        if (this.titles == null) {
            this.titles = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when they pair one-to-one with pages. With no titles (size 0
        // against, say, 3 pages) the base class title is returned instead.
        if (titles.size() != fragments.size()) {
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
