package com.fendalix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fendalix.R;
import com.fendalix.database.DatabaseHandler;
import com.fendalix.database.FavouriteData;
import com.fendalix.model.news.NewsItem;
import com.fendalix.ui.activity.ReadDetailedNewsActivity;
import com.fendalix.ui.adapter.FavouriteNewsViewAdapter;
import com.fendalix.utils.Define;
import com.fendalix.utils.OnRippleCompleted;
import com.fendalix.utils.Utils;

import java.util.ArrayList;

/**
 * The saved stories from favourite_data, newest first. Each row's detailed message is the story
 * JSON stored by ChatActivity.addFavouriteData. The menu action puts every row in selection (clear
 * status 1), a tap toggles a row between 1 and chosen (2), and the action again deletes the chosen
 * rows by their link and leaves selection.
 */
public class FavouriteNewsFragment extends Fragment implements OnRippleCompleted {
    RecyclerView mRecyclerView;
    ArrayList<NewsItem> favNewsItems;
    ArrayList<String> favLinks;
    FavouriteNewsViewAdapter favouriteNewsViewAdapter;
    DatabaseHandler db;
    boolean selectMode = false;

    public static FavouriteNewsFragment newInstance() {
        return new FavouriteNewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHandler(getActivity());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_favourite);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadFavourites();
        return view;
    }

    /**
     * Rebuilds the list from the database, every row out of selection (clear status 0). Rows
     * whose story JSON does not parse are left out.
     */
    void loadFavourites() {
        favNewsItems = new ArrayList<>();
        favLinks = new ArrayList<>();
        for (FavouriteData data : db.getAllFavouriteData()) {
            NewsItem newsItem = (NewsItem) Utils.getObjectFromString(data.get_detailed_message(), NewsItem.class);
            if (newsItem != null) {
                favNewsItems.add(newsItem);
                favLinks.add(data.get_link());
            }
        }
        favouriteNewsViewAdapter = new FavouriteNewsViewAdapter(getActivity(), favNewsItems, this);
        mRecyclerView.setAdapter(favouriteNewsViewAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fav, menu);
        menu.findItem(R.id.action_fav_select).setTitle(selectMode ? R.string.fav_delete : R.string.fav_select);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_fav_select)
            return super.onOptionsItemSelected(item);
        if (selectMode) {
            for (int i = 0; i < favNewsItems.size(); i++) {
                if (favNewsItems.get(i).get_clearStatus() == 2)
                    db.deleteFavData(favLinks.get(i));
            }
            loadFavourites();
        } else {
            for (NewsItem newsItem : favNewsItems)
                newsItem.set_clearStatus(1);
            favouriteNewsViewAdapter.notifyDataSetChanged();
        }
        selectMode = !selectMode;
        getActivity().supportInvalidateOptionsMenu();
        return true;
    }

    /**
     * Opens the reader on this story, with the extras CategoryListFragment gives it.
     */
    @Override
    public void OnRippleCompleted(int position) {
        Intent intent = new Intent(getActivity(), ReadDetailedNewsActivity.class);
        intent.putExtra("newsItem", Utils.toJSONString(favNewsItems.get(position)));
        intent.putExtra(Define.TAG_SEC_NEWS_ITEM_POSITION, position);
        intent.putExtra(Define.TAG_TITLE, getString(R.string.fav_title));
        intent.putExtra(Define.TAG_READ_NEWS_CURRENT_POSITION, 0);
        intent.putExtra(Define.TAG_COME_FROM, 0);
        intent.putExtra(Define.TAG_POSITION, position);
        startActivity(intent);
    }

    /**
     * A tap in selection toggles the row between selectable (1) and chosen (2).
     */
    @Override
    public void OnFavNewsClearCompleted(int position) {
        NewsItem newsItem = favNewsItems.get(position);
        newsItem.set_clearStatus(newsItem.get_clearStatus() == 2 ? 1 : 2);
        favouriteNewsViewAdapter.notifyItemChanged(position);
    }
}
