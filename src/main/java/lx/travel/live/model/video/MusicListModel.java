/*
 * Holds one page of music entries with its paging info. The list field is read and written through
 * getData and setData, not under its own name, and toString labels it data to match.
 */
package lx.travel.live.model.video;

import java.io.Serializable;
import java.util.List;

import lx.travel.live.utils.network.paging.vo.PagerVo;

public class MusicListModel implements Serializable {
	
	private PagerVo pager;
	private List<MusicModel> list;
	public PagerVo getPager() {
		return pager;
	}
	public void setPager(PagerVo pager) {
		this.pager = pager;
	}
	public List<MusicModel> getData() {
		return list;
	}
	public void setData(List<MusicModel> data) {
		this.list = data;
	}
	@Override
	public String toString() {
		return "MusicListModel{" +
				"pager=" + pager +
				", data=" + list +
				'}';
	}
}
