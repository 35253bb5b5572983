package com.pelvitix.weitaomi;

import java.util.Map;

public class ParamConstants {
    protected final static String paramKey01 = ConfigStrings
            .decrypt("3ihl1y79q8rl2yghtGoFhAgVTLxsbSPy");
    protected final static String paramKey02 = ConfigStrings
            .decrypt("3ihl1y79q8q6XUY7Ks_3RzcyWtZCXLPY");
    protected final static String paramKey03 = ConfigStrings
            .decrypt("3ihl1y79q8o75wYmMFxsetMz02g373Rq");
    protected final static String paramKey04 = ConfigStrings
            .decrypt("0dgknbMZullUlZHj7B2xOQ==");
    protected final static String paramKey05 = ConfigStrings
            .decrypt("Rtw2SPo_jpiJeJwnfp7lnqjZ7PjsJ2Rh");
    protected final static String paramKey06 = ConfigStrings
            .decrypt("mOBvwg-GTL9veWxxBbQnkg==");
    protected final static String paramKey07 = ConfigStrings
            .decrypt("QaG80UbBGDIdtJB-41PAROFQFEHxTpov");
    protected final static String paramKey08 = ConfigStrings
            .decrypt("isIBjZOMzhpRLT0sXKjr6A==");
    protected final static String paramKey09 = ConfigStrings
            .decrypt("-zoCcJ3YjtrSxomUupgfyA==");
    public final static String paramKey10 = ConfigStrings
            .decrypt("gnWsE9_ZHOW9XwZBYIh6GzywgLGtq4FI");
    public final static String paramKey11 = ConfigStrings
            .decrypt("3ihl1y79q8q_RmENPfTBPb3k3SQmj4A1");
    public final static String paramKey12 = ConfigStrings
            .decrypt("eWZ6zzNiYGAXvGXdYC_FxrbbgjSj1k4_");
    public final static String paramKey13 = ConfigStrings
            .decrypt("isIBjZOMzhpK4PlWOERHLc4xZWTQL9Ik");
    protected final static String paramKey14 = ConfigStrings
            .decrypt("REyHGgjRyfPPpz5LgX-fkXZ0rSlcnX9n");
    protected final static String paramKey15 = ConfigStrings
            .decrypt("REyHGgjRyfP2Y27QywVyVw==");
    protected final static String paramKey16 = ConfigStrings
            .decrypt("7iiVtp_q3I0=");
    public final static String paramKey17 = ConfigStrings
            .decrypt("isIBjZOMzhrCRzi82yN3rg==");
    protected final static String paramKey18 = ConfigStrings
            .decrypt("ZTsX_kVCnVz0Tea-uOflyA==");
    protected final static String paramKey19 = ConfigStrings
            .decrypt("qN7FyxE9s8MjBIaoZ2aFnA==");
    public final static String paramKey20 = ConfigStrings
            .decrypt("ABuQ672nL1kmQml-cKUpnQ==");
    public final static String paramKey21 = ConfigStrings
            .decrypt("-j0l-S2QYy_Gdxu8h9TXqEET2g9uHkxE");
    public final static String paramKey22 = ConfigStrings
            .decrypt("ntGvHQPxNpo=");
    public final static String paramKey23 = ConfigStrings
            .decrypt("isIBjZOMzhpJ75QAjmDiRw==");
    public final static String paramKey24 = ConfigStrings
            .decrypt("bV47MrrO-zoMwdoRbPCEaZv362osIjK0");
    protected final static String paramKey25 = ConfigStrings
            .decrypt("FbQiyNttneo=");
    public final static String paramKey26 = ConfigStrings
            .decrypt("KyaJE0smk7Lz_NhGn4Zdf-cL_qML1Mci");
    protected final static String paramKey27 = ConfigStrings
            .decrypt("6QCP1YhcZNKxOGWd7l11x4y5_joyWAGK");
    protected final static String paramKey28 = ConfigStrings
            .decrypt("6QCP1YhcZNK5ZHivQpdQm0XV-slbxmBA");

    protected final static String paramKey29 = ConfigStrings
            .decrypt("cx5AqUYlMDU=");
    protected final static String paramKey30 = ConfigStrings
            .decrypt("LAfSnVe2gdQ=");
    protected final static String paramKey31 = ConfigStrings
            .decrypt("REyHGgjRyfNsldg0tOggmA==");
    protected final static String paramKey32 = ConfigStrings
            .decrypt("kTU6U0PnFncrYF33ZSnu5g==");
    protected final static String paramKey33 = ConfigStrings
            .decrypt("-4vKZIR_HdgMUkUnNbDvNw==");
    protected final static String paramKey34 = ConfigStrings
            .decrypt("7ITHQdPr3hQ=");
    public final static String paramKey35 = ConfigStrings
            .decrypt("isIBjZOMzhrCd9_GOxJLIw==");
    protected final static String paramKey36 = ConfigStrings
            .decrypt("fTRfj-E_b87OQ4yrudmPRw==");

    protected final static String paramKey37 = ConfigStrings
            .decrypt("3_msBbLlDgo=");
    protected final static String paramKey38 = ConfigStrings
            .decrypt("8S4M91kZsQ4=");
    protected final static String paramKey39 = ConfigStrings
            .decrypt("bNwBJwpqYpE=");
    protected final static String paramKey40 = ConfigStrings
            .decrypt("Zk9afKwEP-9rYQYCY3McdeMDrBbYm7_z");
    protected final static String paramKey41 = ConfigStrings
            .decrypt("eWZ6zzNiYGBFgjy3vChluw==");

    protected static Map fillRequestParams(Map map) {

        map.put(paramKey01,
                ConfigStrings.decrypt(""));
        map.put(paramKey02,
                ConfigStrings.decrypt(""));
        map.put(paramKey03,
                ConfigStrings.decrypt(""));
        map.put(paramKey04,
                ConfigStrings.decrypt(""));
        map.put(paramKey05,
                ConfigStrings.decrypt(""));
        map.put(paramKey06,
                ConfigStrings.decrypt(""));
        map.put(paramKey07,
                ConfigStrings.decrypt(""));
        map.put(paramKey08,
                ConfigStrings.decrypt(""));
        map.put(paramKey09,
                ConfigStrings.decrypt(""));
        map.put(paramKey10,
                ConfigStrings.decrypt(""));
        map.put(paramKey11,
                ConfigStrings.decrypt(""));
        map.put(paramKey12,
                ConfigStrings.decrypt(""));
        map.put(paramKey13,
                ConfigStrings.decrypt(""));
        map.put(paramKey14,
                ConfigStrings.decrypt(""));
        map.put(paramKey15,
                ConfigStrings.decrypt(""));
        map.put(paramKey16,
                ConfigStrings.decrypt(""));
        map.put(paramKey17,
                ConfigStrings.decrypt(""));
        map.put(paramKey18,
                ConfigStrings.decrypt(""));
        map.put(paramKey19,
                ConfigStrings.decrypt(""));
        map.put(paramKey20,
                ConfigStrings.decrypt(""));
        map.put(
                paramKey21,
                ConfigStrings
                        .decrypt("Nw9UYLSCe-V3JopYKvMtW7VLpIV-CwLiy7wxGAC-PYu2NZvxnY-iKqVWzY-C03sgnZ47gtULoZC3tgYIf8mYQt7As8dt69Y9sfq7cGBdqEd_x7w3M4p0h2Q_Nv48oatK"));
        map.put(paramKey22,
                ConfigStrings.decrypt(""));
        map.put(paramKey23,
                ConfigStrings.decrypt(""));

        map.put(paramKey24,
                ConfigStrings
                        .decrypt("br2Ki4OP_bRZDh4mKhvgdi7I0TqyrMJjaTyrtWap2uo="));
        map.put(paramKey25,
                ConfigStrings.decrypt(""));
        map.put(paramKey26,
                ConfigStrings
                        .decrypt("WEynXSVZRXUDfF0jVmbPI30MhDvU6wNw53Lbp8bgQ4I="));
        map.put(paramKey27,
                ConfigStrings
                        .decrypt("HtgbTs4ljs1ZdoiXMEIkN9be3F_DnUcKc-dqKyys6VBjjzHuWp1wEQ=="));
        map.put(
                paramKey28,
                ConfigStrings
                        .decrypt("HtgbTs4ljs1ctD9sEbRIpcjacIJl4B65ub615xcMPD0xXFtZMZ2_jIzWv__4MVGu"));
        map.put(paramKey29,
                ConfigStrings.decrypt(""));
        map.put(paramKey30,
                ConfigStrings.decrypt(""));
        map.put(paramKey31,
                ConfigStrings.decrypt(""));
        map.put(paramKey32,
                ConfigStrings.decrypt(""));
        map.put(paramKey33,
                ConfigStrings.decrypt(""));
        map.put(paramKey34,
                ConfigStrings.decrypt(""));
        map.put(paramKey35,
                ConfigStrings.decrypt(""));
        map.put(paramKey36,
                ConfigStrings.decrypt(""));

        map.put(paramKey37,
                ConfigStrings.decrypt(""));
        map.put(paramKey38,
                ConfigStrings.decrypt(""));
        map.put(paramKey39,
                ConfigStrings.decrypt(""));
        map.put(paramKey40,
                ConfigStrings.decrypt(""));
        map.put(paramKey41,
                ConfigStrings.decrypt(""));

        return map;
    }

    protected static Map fillSignedParams(Map map) {

        map.put(paramKey01,
                ConfigStrings.decrypt(""));
        map.put(paramKey02,
                ConfigStrings.decrypt(""));
        map.put(paramKey03,
                ConfigStrings.decrypt(""));
        map.put(paramKey04,
                ConfigStrings.decrypt(""));
        map.put(paramKey05,
                ConfigStrings.decrypt(""));
        map.put(paramKey06,
                ConfigStrings.decrypt(""));
        map.put(paramKey07,
                ConfigStrings.decrypt(""));
        map.put(paramKey08,
                ConfigStrings.decrypt(""));
        map.put(paramKey09,
                ConfigStrings.decrypt(""));
        map.put(paramKey10,
                ConfigStrings.decrypt(""));
        map.put(paramKey11,
                ConfigStrings.decrypt(""));
        map.put(paramKey12,
                ConfigStrings.decrypt(""));
        map.put(paramKey13,
                ConfigStrings.decrypt(""));
        map.put(paramKey14,
                ConfigStrings.decrypt(""));
        map.put(paramKey15,
                ConfigStrings.decrypt(""));
        map.put(paramKey16,
                ConfigStrings.decrypt(""));
        map.put(paramKey17,
                ConfigStrings.decrypt(""));
        map.put(paramKey18,
                ConfigStrings.decrypt(""));
        map.put(paramKey19,
                ConfigStrings.decrypt(""));
        map.put(paramKey20,
                ConfigStrings.decrypt(""));
        map.put(
                paramKey21,
                ConfigStrings
                        .decrypt("MrC5BJ-PwnPBaLQvvaWBL-EM_iE757l2Qd9gtzK1nZWaUn0f2IGIa0S_twwzJn8AyjJoXfGdvFnej6MSkdZ3qTzF3NlLpkgFnAEIXMFe-35257Z_nBHsvg=="));
        map.put(paramKey22,
                ConfigStrings.decrypt(""));
        map.put(paramKey23,
                ConfigStrings.decrypt(""));
        map.put(paramKey24,
                ConfigStrings
                        .decrypt("rnU2SG5rsCNbTMQ8j55vQpVNlt_EoXiY7UKufOhdyXiY9nM4-UrIGA=="));
        map.put(paramKey25,
                ConfigStrings.decrypt(""));
        map.put(paramKey26,
                ConfigStrings
                        .decrypt("E6-ZuUVs7YAvaSP5UPTY0u7v08FikzSShRKFYyivFIY="));
        map.put(paramKey27,
                ConfigStrings
                        .decrypt("xFi04uApSX6hL1nLuTefcFE2JvZ62f-c5jWzcwqbRke1QtLuF30pEw=="));
        map.put(
                paramKey28,
                ConfigStrings
                        .decrypt("xFi04uApSX6hL1nLuTefcCuz-pWGXdp_c900b8hqFTXWm6zZfDI4nbQICqWPu1rs"));
        map.put(paramKey29,
                ConfigStrings.decrypt(""));
        map.put(paramKey30,
                ConfigStrings.decrypt(""));
        map.put(paramKey31,
                ConfigStrings.decrypt(""));
        map.put(paramKey32,
                ConfigStrings.decrypt(""));
        map.put(paramKey33,
                ConfigStrings.decrypt(""));
        map.put(paramKey34,
                ConfigStrings.decrypt(""));
        map.put(paramKey35,
                ConfigStrings.decrypt(""));
        map.put(paramKey36,
                ConfigStrings.decrypt(""));

        map.put(paramKey37,
                ConfigStrings.decrypt(""));
        map.put(paramKey38,
                ConfigStrings.decrypt(""));
        map.put(paramKey39,
                ConfigStrings.decrypt(""));
        map.put(paramKey40,
                ConfigStrings.decrypt(""));
        map.put(paramKey41,
                ConfigStrings.decrypt(""));

        return map;
    }
}
