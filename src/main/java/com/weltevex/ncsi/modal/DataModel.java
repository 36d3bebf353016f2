/*
 * Static helpers that fill picker lists and map codes to display labels, keeping no state between
 * calls. initBX and initJG empty a caller's list and refill it with fixed entries, while the get
 * methods look codes up in tables rebuilt on each call. The time methods only append to
 * caller-owned lists, so index n of monthLists (and dayLists) belongs to index n of years, and a
 * second call adds a second full set.
 */
package com.weltevex.ncsi.modal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择对话框数据
 */
public class DataModel {

	
	/**
	 * Needs a non-null list; it is emptied, refilled with ids 0..2 equal to their positions, and
	 * returned. Codes 110, 120 and 170 are also getBXName keys.
	 */
	public static ArrayList<ProvinceBean> initBX(ArrayList<ProvinceBean> allList){
		if(allList!=null&&allList.size()>0){
			allList.clear();
		}
	
		allList.add(new ProvinceBean(0,"110","职工养老保险"));

		allList.add(new ProvinceBean(1,"120","机关养老保险"));
		allList.add(new ProvinceBean(2,"170","居民养老保险（农保）"));
		return allList;
	}
	
	/**
	 * Works like initBX, but each id is the area code itself, e.g. 511421 at index 2, and these
	 * codes match the getJG_Name keys in string form.
	 */
	public static ArrayList<ProvinceBean> initJG(ArrayList<ProvinceBean> allList){
		if(allList!=null&&allList.size()>0){
			allList.clear();
		}
		allList.add(new ProvinceBean(511400,"眉山市"));
		allList.add(new ProvinceBean(511402,"东坡区"));
		allList.add(new ProvinceBean(511421,"仁寿县"));
		allList.add(new ProvinceBean(511422,"彭山区"));
		allList.add(new ProvinceBean(511423,"洪雅县"));
		allList.add(new ProvinceBean(511424,"丹棱县"));
		allList.add(new ProvinceBean(511425,"青神县"));
		allList.add(new ProvinceBean(511499,"市本级"));
		return allList;
	}

	
	/**
	 * Returns the label of the first group holding the code, e.g. 330 misses the first list and
	 * hits the second; unmatched or null codes give an empty string, not null.
	 */
	public static String getBXType(String aaa025){
		List<String> yljzlist=new ArrayList<String>();
		if(yljzlist.size()>0){yljzlist.clear();}
		yljzlist.clear();
		yljzlist.add("110");
		yljzlist.add("120");
		yljzlist.add("160");
		yljzlist.add("170");
		
		if(yljzlist.contains(aaa025)){
			return "养老保险";
		}
		
		List<String> jzlist=new ArrayList<String>();
		if(jzlist.size()>0){jzlist.clear();}
		jzlist.add("340");
		jzlist.add("341");
		jzlist.add("310");
		jzlist.add("315");
		jzlist.add("350");
		jzlist.add("330");
		if(jzlist.contains(aaa025)){
			return "医疗保险";
		}
		List<String> slist=new ArrayList<String>();
		if(slist.size()>0){slist.clear();}
		slist.add("210");
		if(slist.contains(aaa025)){
			return "失业保险";
		}
		
		return "";
	}
	
	
	/**
	 * Unknown keys give null, so pass the code as a string such as "511421".
	 */
	public static String getJG_Name(String key){
		Map<String, String> out=new HashMap<String, String>();
		out.clear();
		out.put("511400","眉山市");
		out.put("511402","东坡区");
		out.put("511421","仁寿县");
		out.put("511422","彭山区");
		out.put("511423","洪雅县");
		out.put("511424","丹棱县");
		out.put("511425","青神县");
		out.put("511499","市本级");
		return out.get(key);
	}
	
	
	
	/**
	 * Unknown or null codes give null, unlike the empty string getBXType returns.
	 */
	public static String getBXName(String key){
		Map<String, String> out=new HashMap<String, String>();
		out.clear();
		out.put("110","职工养老保险");
		out.put("310","城镇职工医疗保险");
		out.put("330","职工补充医疗");
		out.put("120","机关养老保险");
		out.put("170","居民养老保险（农保）");
		out.put("180","职工年金");
		out.put("210","失业保险");
		out.put("313","城镇职工重病补充保险");
		out.put("320","公务员补助");
		out.put("390","城乡居民医疗");
		out.put("410","生育保险");
		out.put("510","工伤保险");
		
		
		
		return out.get(key);
	}
	
	
	/**
	 * Keys are two-digit strings, so "1" or "09" give null.
	 */
	public static String getDCName(String key){
		Map<String, String> out=new HashMap<String, String>();
		out.clear();
		out.put("01","一档 40%");
		out.put("02","二挡 50%");
		out.put("03","60%档");
		out.put("04","70%档");
		out.put("05","80%档");
		out.put("06","90%档");
		out.put("07","100%档");
		out.put("08","45%档");
		out.put("10","一档");
		out.put("11","二档");
		return out.get(key);
	}

	/**
	 * Years are added newest first with id i, and then only years is reversed, so labels ascend
	 * from 1970 while ids run from j down to 0.
	 */
	public static void initTime(
			ArrayList<ProvinceBean> years,
			ArrayList<ArrayList<ProvinceBean>> monthLists) {
		int start_year = 1970;
		Calendar c = Calendar.getInstance();
		int j = c.get(Calendar.YEAR)-start_year;
		int idOffset = 1;
		for (int i = 0; i < j+1; i++) {
			years.add(new ProvinceBean(i, ""+(c.get(Calendar.YEAR)-i)));
			ArrayList<ProvinceBean> months=new ArrayList<ProvinceBean>();
			
			// The short list comes from the last pass, i == j, and lands at monthLists index j,
			// where the reversed years holds the current year. With MONTH 2 (March), month_count
			// is 4, giving 01..03; ids k - 1 equal positions.
			int month_count=j == i ? c.get(Calendar.MONTH) + 2: 13;
			for (int k=1;k<month_count;k++){
				if(k<10){
					months.add(new ProvinceBean(k-idOffset,"0"+k));
				}else{
					months.add(new ProvinceBean(k-idOffset,""+k));
				}
			}
			monthLists.add(months );
			
		}
		
		Collections.reverse(years);

	}
	
	
	/**
	 * Builds from 1970 upward, so no reverse is needed: year ids run from j down to 0 while labels
	 * ascend, and dayLists[y][m] holds the days of monthLists[y][m].
	 */
	public static void initTime(
			ArrayList<ProvinceBean> years,
			ArrayList<ArrayList<ProvinceBean>> monthLists,
			ArrayList<ArrayList<ArrayList<ProvinceBean>>> dayLists
			) {
		int start_year = 1970;
		Calendar c = Calendar.getInstance();
		int j = c.get(Calendar.YEAR)-start_year;
		int idOffset = 1;
		int month_day=32;
		for (int i = j;i >=0; i--) {
			int year=(c.get(Calendar.YEAR)-i);
			years.add(new ProvinceBean(i, ""+year));
			ArrayList<ProvinceBean> months=new ArrayList<ProvinceBean>();
			
			ArrayList<ArrayList<ProvinceBean>> day_list=new ArrayList<ArrayList<ProvinceBean>>();
			// i == 0 is the current year, whose months stop at the current month.
			int month_count=0 == i ? c.get(Calendar.MONTH) + 2: 13;
			for (int k=1;k<month_count;k++){
				months.add(k < 10 ? (new ProvinceBean(k-idOffset, "0"+k+"")) : 
							(new ProvinceBean(k-idOffset, "" + k+"")));
				
				ArrayList<ProvinceBean> day_item=new ArrayList<ProvinceBean>();
				// month_day is one past the last day kept (32 lists 01..31), and every branch
				// resets it, so no value carries over from the previous month; in the current
				// month it becomes today + 1. Day ids are l - 1.
				if( k==1||k==3||k==5||k==7||k==8||k==10||k==12){
					month_day=32;
					if (0 == i&& k==c.get(Calendar.MONTH) + 1){
						month_day=c.get(Calendar.DAY_OF_MONTH)+1;
					}
					for(int l=1;l<month_day;l++){
						day_item.add(l < 10 ? (new ProvinceBean(l-idOffset, "0"+l+"")) : 
							(new ProvinceBean(l-idOffset, "" + l+"")));
					}
				}else if(k==2){
					// A year divisible by 4 but not by 100, or divisible by 400, gets February
					// 01..29; other years get 01..28.
					if (( year%4==0 &&year%100!=0 )|| year%400==0){
						month_day=30;
					}else{
						month_day=29;
					}
					
					if (0 == i&& k==c.get(Calendar.MONTH) + 1){
						month_day=c.get(Calendar.DAY_OF_MONTH)+1;
					}
					for(int l=1;l<month_day;l++){
						day_item.add(l < 10 ? (new ProvinceBean(l-idOffset, "0"+l+"")) : 
							(new ProvinceBean(l-idOffset, "" + l+"")));
					}
				}else{
					// Months 4, 6, 9 and 11 get 01..30.
					month_day=31;
					if (0 == i&& k==c.get(Calendar.MONTH) + 1){
						month_day=c.get(Calendar.DAY_OF_MONTH)+1;
					}
					for(int l=1;l<month_day;l++){
						day_item.add(l < 10 ? (new ProvinceBean(l-idOffset, "0"+l+"")) : 
							(new ProvinceBean(l-idOffset, "" + l+"")));
					}
				}
				day_list.add(day_item);
				
				
			}
			monthLists.add(months );
			dayLists.add(day_list);
		}
	}
	
	

	/**
	 * Yields exactly maxi months ending at the current month, reaching into last year when needed.
	 */
	public static void initTime_(ArrayList<ProvinceBean> years, ArrayList<ArrayList<ProvinceBean>> monthLists, int maxi) {
		Calendar c = Calendar.getInstance();
		// The 1-based current month.
		int currentMonth=c.get(Calendar.MONTH)+1;
		// When at least maxi months have passed this year, the maxi months ending now fit in this
		// year: month 8, maxi 3 gives 06, 07, 08 with ids 0..2.
		if(currentMonth>=maxi ){
			years.add(new ProvinceBean(0, ""+(c.get(Calendar.YEAR))));
			ArrayList<ProvinceBean> months=new ArrayList<ProvinceBean>();
			
			
			// A maxi of 0 or less also lands in this branch and yields an empty month list.
			for (int k=0;k<maxi;k++){
				months.add((c.get(Calendar.MONTH)+1-maxi+1+k) < 10 ? (new ProvinceBean(k, "0"+((c.get(Calendar.MONTH)+1-maxi+1+k)+"")))
							: new ProvinceBean(k, (c.get(Calendar.MONTH)+1-maxi+1+k)+""));
			}
			monthLists.add(months );
			
		}else{
			years.add(new ProvinceBean(0, ""+(c.get(Calendar.YEAR)-1)));
			years.add(new ProvinceBean(1, ""+(c.get(Calendar.YEAR))));
			
			ArrayList<ProvinceBean> lastYearMonths=new ArrayList<ProvinceBean>();
			ArrayList<ProvinceBean> thisYearMonths=new ArrayList<ProvinceBean>();
			// Else two years. Last year gets j months ending at 12: month 2, maxi 5 gives j = 3,
			// months 10..12.
			int j=Math.abs(maxi-(c.get(Calendar.MONTH)+1));
			
			
			// This year's ids equal the month number, 1-based unlike the first branch; with last
			// year's j months the total is currentMonth + j = maxi, e.g. 2 + 3 = 5.
			for (int k=1;k<(c.get(Calendar.MONTH)+1+1);k++){
				thisYearMonths.add(k < 10 ? (new ProvinceBean(k, "0"+k+"")) : 
					(new ProvinceBean(k, k+"")));
			}
			// ii stays within 1..12 only while j is at most 12.
			for (int k=0;k<j;k++){
				int ii=12-k;
				lastYearMonths.add(ii < 10 ? (new ProvinceBean(k, "0"+ii+"")) : 
					(new ProvinceBean(k,  ii+"")));
			}
			// After the reverse, months ascend but ids run j - 1 down to 0, so an id does not equal
			// its position.
			Collections.reverse(lastYearMonths);

			monthLists.add(lastYearMonths );
			monthLists.add(thisYearMonths );
			
			
		}
		
	
	}
	
	
	/**
	 * Appends 1970 through the current year, then reverses so labels ascend with ids running from
	 * j down to 0.
	 */
	public static void initYears(ArrayList<ProvinceBean> years) {
		int start_year = 1970;
		Calendar c = Calendar.getInstance();
		int j = c.get(Calendar.YEAR)-start_year;
		
		for (int i = 0; i < j+1; i++) {
			years.add(new ProvinceBean(i, ""+(c.get(Calendar.YEAR)-i)));
			
		}
		Collections.reverse(years);
	}

}
