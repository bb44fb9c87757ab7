package com.ellavel.fragment;

import com.ellavel.dao.DBHelper;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;

/**
 * The list of one section, loaded and drawn as the home list. A type starting with "FAV_TAG" is
 * the favourites list, read from listitemfa only.
 */
public class SinglerListFragment extends HomeFragment {
	public static SinglerListFragment newInstance(String type, String parttype) {
		SinglerListFragment tf = new SinglerListFragment();
		tf.initType(type, parttype);
		return tf;
	}

	@Override
	public Data getDataFromDB(String url, int offset, int length, String parttype) throws Exception {
		if (!listtype.startsWith("FAV_TAG")) {
			return super.getDataFromDB(url, offset, length, parttype);
		}
		Data data = new Data();
		data.list = DBHelper.getDBHelper().select("listitemfa", Listitem.class, null,
				offset * length, length);
		return data;
	}
}
