package com.veldeza.zhejiang.activity.province;

public class SortModel implements Comparable<SortModel>{
    private String[] arrayModel;
    private String sortLetters;  //显示数据拼音的首字母

    public String[] getArrayModel() {
        return arrayModel;
    }
    public void setArrayModel(String[] arrays) {
        this.arrayModel = arrays;
    }

    public String getSortLetters() {
        return sortLetters;
    }
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

	@Override

    public int compareTo(SortModel o) {
        if(getSortLetters().equals("@")||o.getSortLetters().equals("#")){
            return -1;
        }else if(getSortLetters().equals("#")||o.getSortLetters().equals("@")){
            return 1;
        }else{
            return getSortLetters().compareTo(o.getSortLetters());
        }
    }
}
