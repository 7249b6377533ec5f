/*
 * Plain data holder for a signed-in vehicle account: session token, vehicle and fleet details and
 * flags, kept in public fields that Jackson can bind to JSON without getters.
 */
package com.ixvoro.android.chehou.main.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Description: 登录信息
 */
@JsonAutoDetect
public class AccountInfo {
    public String token;
    public String vehicleId;
    public String licenseNum;//车牌
    public String brand;//品牌
    public String vehicleSpec;
    public String owner;
    public String drivers;
    public String engineNum;//发动机号
    public String drivingNum;
    public boolean isApproval;
    public String fleetName;    //车队名称
    public String fleetAccount; //车队账号
    public boolean forceUpdrade;  //强制升级
    public boolean isWeak;//弱车标志
}
