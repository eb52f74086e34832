package com.ellano.duokai_box;

public enum AddAppConstants {
    ADD, //添加
    CHECK_UPDATE,  // 检查更新
    BACKUP_DDATA //备份数据

}
