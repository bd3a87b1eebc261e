/*
 * Carries the filters of a search as string ranges plus integer switches, with a plain getter and
 * setter for each field. The seven string fields start null, and all four ints start at 0:
 * topOrgan and the two include fields by explicit initializer, nodetype by Java's default for
 * fields.
 */
package com.quarador.android.workflow.selectperson.bean;

public class SearchParam {

    private String syscodeRange;//系统编码
    /**
     * Like every range here it is one String; no parsing or splitting happens in this class.
     */
    private String categoryRanges;
    /**
     * The two area fields are kept apart; setting one leaves the other untouched.
     */
    private String underAreaRange;//区域编码
    private String equalAreaRange;//区域编码
    private int topOrgan = 0; //头节点
    /**
     * rootRanges and organRanges share the same note but are independent fields, each read and
     * written only through its own accessors.
     */
    private String rootRanges;//组织范围
    private String organRanges;//组织范围
    private String rolenameRanges;//角色范围
    /**
     * Int switches, not booleans: any int is stored as given, with 0 as the starting value.
     */
    private int includeSyscodeRange = 0;
    private int includeOrganRange = 0;
    private int nodetype;

    public String getRootRanges() {
        return rootRanges;
    }

    public int getTopOrgan() {
        return topOrgan;
    }

    public void setTopOrgan(int topOrgan) {
        this.topOrgan = topOrgan;
    }

    public void setRootRanges(String rootRanges) {
        this.rootRanges = rootRanges;
    }

    public String getCategoryRanges() {
        return categoryRanges;
    }

    public void setCategoryRanges(String categoryRanges) {
        this.categoryRanges = categoryRanges;
    }

    public String getUnderAreaRange() {
        return underAreaRange;
    }

    public void setUnderAreaRange(String underAreaRange) {
        this.underAreaRange = underAreaRange;
    }

    public String getEqualAreaRange() {
        return equalAreaRange;
    }

    public void setEqualAreaRange(String equalAreaRange) {
        this.equalAreaRange = equalAreaRange;
    }

    public String getSyscodeRange() {
        return syscodeRange;
    }

    public void setSyscodeRange(String syscodeRange) {
        this.syscodeRange = syscodeRange;
    }

    public String getOrganRanges() {
        return organRanges;
    }

    public void setOrganRanges(String organRanges) {
        this.organRanges = organRanges;
    }

    public String getRolenameRanges() {
        return rolenameRanges;
    }

    public void setRolenameRanges(String rolenameRanges) {
        this.rolenameRanges = rolenameRanges;
    }

    public int getIncludeSyscodeRange() {
        return includeSyscodeRange;
    }

    public void setIncludeSyscodeRange(int includeSyscodeRange) {
        this.includeSyscodeRange = includeSyscodeRange;
    }

    public int getIncludeOrganRange() {
        return includeOrganRange;
    }

    public void setIncludeOrganRange(int includeOrganRange) {
        this.includeOrganRange = includeOrganRange;
    }

    public int getNodetype() {
        return nodetype;
    }

    public void setNodetype(int nodetype) {
        this.nodetype = nodetype;
    }

}
