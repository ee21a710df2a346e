package com.quanera.twe.network.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Request parameters handed between screens: AI writing (content, promptId, conditions) and
 * third-party login (auth* and profile fields).
 */
public class ParamsInfos implements Serializable {

    public String content;
    public String promptId;
    public List<String> conditions;
    public Map<String, String> conditionsMap;
    public String authtype;
    public String authname;
    public String authpassword;
    public String authunionid;
    public String name;
    public String sex;
    public String qq;
    public String telephone;
    public String weixin;
    public String email;
    public String photo;
}
