package com.quarador.LEAP.BO;

import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;
import com.quarador.LEAP.Base.DAL.Entity.UUID;

import java.io.Serializable;

/**
 * 代码值
 *
 */
public class leapcodevalue implements Serializable{
    /**
     * Single code entry belonging to a code type, linked by type name.
     */
    public leapcodevalue(){}
    
    private String id;               //id

    /**
     * Ties this value to a code type by name, not by that type's id.
     */
    private String codeTypeName;     //代码类型名称

    private String codeId;           //代码id

    private String codeValue;        //代码值

    /**
     * Holds the parent code id; null or empty for top-level codes by convention of the hierarchy.
     */
    private String codeParentId;     //父级id

    /**
     * Kept as a string, so ordering by it is textual: 10 sorts before 9.
     */
    private String orderId;          //排序

    private String remarks;          //备注

    /**
     * id
     * @return id
     */
    @Field
    @PK
    @UUID
    public String getid() {
        return this.id;
    }

    /**
     * id
     * @param id
     */
    @Field
    @PK
    @UUID
    public void setid(String id) {
        this.id=id;
    }


    /**
     * 代码类型名称
     * @return codeTypeName
     */
    @Field
    public String getcodetypename() {
        return this.codeTypeName;
    }

    /**
     * 代码类型名称
     * @param codeTypeName
     */
    @Field
    public void setcodetypename(String codeTypeName) {
        this.codeTypeName=codeTypeName;
    }


    /**
     * 代码id
     * @return codeId
     */
    @Field
    public String getcodeid() {
        return this.codeId;
    }

    /**
     * 代码id
     * @param codeId
     */
    @Field
    public void setcodeid(String codeId) {
        this.codeId=codeId;
    }


    /**
     * 代码值
     * @return codeValue
     */
    @Field
    public String getcodevalue() {
        return this.codeValue;
    }

    /**
     * 代码值
     * @param codeValue
     */
    @Field
    public void setcodevalue(String codeValue) {
        this.codeValue=codeValue;
    }


    /**
     * 父级id
     * @return codeParentId
     */
    @Field
    public String getcodeparentid() {
        return this.codeParentId;
    }

    /**
     * 父级id
     * @param codeParentId
     */
    @Field
    public void setcodeparentid(String codeParentId) {
        this.codeParentId=codeParentId;
    }


    /**
     * 排序
     * @return orderId
     */
    @Field
    public String getorderid() {
        return this.orderId;
    }

    /**
     * 排序
     * @param orderId
     */
    @Field
    public void setorderid(String orderId) {
        this.orderId=orderId;
    }


    /**
     * 备注
     * @return remarks
     */
    @Field
    public String getremarks() {
        return this.remarks;
    }

    /**
     * 备注
     * @param remarks
     */
    @Field
    public void setremarks(String remarks) {
        this.remarks=remarks;
    }


}
